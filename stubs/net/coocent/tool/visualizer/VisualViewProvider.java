// Stand-in for the GL visualizer library (net.coocent.tool.visualizer), which is not to be had:
// it draws no audio, only a view that names the visualizer type it stands for.
package net.coocent.tool.visualizer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VisualViewProvider {
    private final Context context;
    private final int width;
    private final int height;
    private int type;

    public VisualViewProvider(Context context, int audioSession, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public VisualViewProvider setType(int type) {
        this.type = type;
        return this;
    }

    public View build() {
        TextView view = new TextView(context);
        view.setText("GL visualizer " + type);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    public void start() {
    }

    public void release() {
    }
}
