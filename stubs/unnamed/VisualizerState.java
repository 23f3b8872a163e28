// Stand-in for the GL visualizer library's shared state: the index the full-screen visualizer
// was left on.
package unnamed;

public class VisualizerState {
    public static int currentIndex;
}
