// Stand-in for the GL visualizer library's full-screen visualizer (net.coocent.tool.visualizer),
// which is not to be had: it shows the index it is on, a tap steps to the next, and Back leaves
// the index in VisualizerState.currentIndex.
package net.coocent.tool.visualizer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.VisualizerState;

public class VisualizerBassBoosterActivity extends Activity {
    private int index;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.index = getIntent().getIntExtra("VISUALIZER_INDEX", 0);
        this.indexView = new TextView(this);
        this.indexView.setTextColor(Color.WHITE);
        this.indexView.setGravity(Gravity.CENTER);
        this.indexView.setText("Visualizer " + this.index);
        this.indexView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VisualizerBassBoosterActivity.this.index = (VisualizerBassBoosterActivity.this.index + 1) % 10;
                VisualizerBassBoosterActivity.this.indexView.setText("Visualizer " + VisualizerBassBoosterActivity.this.index);
            }
        });
        setContentView(this.indexView);
    }

    @Override
    public void onBackPressed() {
        VisualizerState.currentIndex = this.index;
        finish();
    }
}
