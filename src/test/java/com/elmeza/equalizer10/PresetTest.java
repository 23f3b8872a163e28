/*
 * Preset tests that work through the popup opened from preset_layout and the dialogs it leads to.
 * A test checks the result in three places: the bar labels, the service band levels, and a
 * PresetDatabase read directly. The list shows the built-in presets at positions 0 to 9 and user
 * presets from 10 on. Choosing a preset, saving under a new or taken name, and renaming or
 * deleting by long press are each followed through to the preset_tv label.
 */
package com.elmeza.equalizer10;

import static com.elmeza.equalizer10.LaunchEQActivity.BAND_LABELS;
import static com.elmeza.equalizer10.LaunchEQActivity.BARS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elmeza.booster.volume.music.equalizer.R;
import com.elmeza.equalizer10.view.EqulizerSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Preset;
import unnamed.PresetDatabase;

@RunWith(RobolectricTestRunner.class)
public class PresetTest {
    /**
     * Every call clicks preset_layout again and returns the content of the newest popup window, so
     * a list taken from an older popup can be out of date.
     */
    private View popup(LaunchEQActivity.App app) {
        app.view(R.id.preset_layout).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private ListView openPopup(LaunchEQActivity.App app) {
        return popup(app).findViewById(R.id.preset_list);
    }

    /**
     * The list's items are Preset objects, so a name is read off each item.
     */
    private List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Preset) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    // Types the name into the latest dialog and presses the button.
    private void enter(String name, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_etv)).setText(name);
        dialog.findViewById(button).performClick();
    }

    private void longPress(ListView list, int position) {
        // The long-click listener is called directly, with a null view and the position passed
        // again as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * Scans the whole store and returns the first preset with this exact name, or null.
     */
    private Preset preset(PresetDatabase store, String name) {
        for (Preset preset : store.getAll()) {
            if (preset.getName().equals(name)) {
                return preset;
            }
        }
        return null;
    }

    @Test
    public void choosingRockSetsTheBarsTheServiceAndTheLabel() throws Exception {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        // Position 9 is Rock, whose bands are 5, 3, -1, 3 and 5.
        shadowOf(openPopup(app)).performItemClick(9);
        int[] rock = {5, 3, -1, 3, 5};
        for (int band = 0; band < 5; band++) {
            assertEquals(rock[band], app.eq.getBandLevel(band));
            assertEquals(String.valueOf(rock[band]), app.text(BAND_LABELS[band]));
        }
        assertEquals("Rock", app.text(R.id.preset_tv));
    }

    @Test
    public void savingUserBandsAddsAPresetAndATakenNameOffersToReplaceIt() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        ((EqulizerSeekBar) app.view(BARS[0])).setDBValue(7);
        assertEquals(app.activity.getString(R.string.user), app.text(R.id.preset_tv));
        popup(app).findViewById(R.id.save_user).performClick();
        // An empty name is refused with the enter_preset_name_hint toast, and the next enter uses
        // the newest dialog again.
        enter("", R.id.save);
        assertEquals(app.activity.getString(R.string.enter_preset_name_hint), ShadowToast.getTextOfLatestToast());
        enter("Mine", R.id.save);
        assertEquals("Mine", app.text(R.id.preset_tv));
        // The ten built-ins fill positions 0 to 9, so the first saved preset shows at 10.
        assertEquals("Mine", names(openPopup(app)).get(10));

        ((EqulizerSeekBar) app.view(BARS[0])).setDBValue(8);
        popup(app).findViewById(R.id.save_user).performClick();
        // Rock is taken, so saving opens another dialog, and its replace button overwrites Rock's
        // bands with the current ones: band 1 becomes 8.
        enter("Rock", R.id.save);
        ShadowDialog.getLatestDialog().findViewById(R.id.replace).performClick();
        // A new PresetDatabase reads the stored presets, not the screen.
        assertEquals(8, preset(new PresetDatabase(app.activity), "Rock").getBand1());
        assertEquals("Rock", app.text(R.id.preset_tv));
    }

    @Test
    public void longPressOnAUserPresetRenamesOrDeletesIt() {
        Preset mine = new Preset();
        mine.setName("Mine");
        mine.setBand1(1);
        PresetDatabase store = new PresetDatabase(RuntimeEnvironment.getApplication());
        // Inserted before launch, so the first popup already lists Mine at position 10.
        store.insert(mine);
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        shadowOf(openPopup(app)).performItemClick(10);
        assertEquals("Mine", app.text(R.id.preset_tv));

        longPress(openPopup(app), 10);
        // A taken name is refused with the toast_isHavePreset toast, and the label keeps Mine.
        enter("Rock", R.id.save);
        assertEquals(app.activity.getString(R.string.toast_isHavePreset), ShadowToast.getTextOfLatestToast());
        assertEquals("Mine", app.text(R.id.preset_tv));
        enter("Yours", R.id.save);
        assertEquals("Yours", app.text(R.id.preset_tv));
        // The rename keeps the bands: band 1 is still 1.
        assertEquals(1, preset(store, "Yours").getBand1());

        longPress(openPopup(app), 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertNull(preset(store, "Yours"));
        // After the delete, the label falls back to the "user" string.
        assertEquals(app.activity.getString(R.string.user), app.text(R.id.preset_tv));
    }

    @Test
    public void longPressOnABuiltInPresetIsRefused() {
        LaunchEQActivity.App app = LaunchEQActivity.launch();
        // Position 3 is a built-in preset. The long press gives only a toast and opens no dialog
        // at all.
        longPress(openPopup(app), 3);
        assertEquals(app.activity.getString(R.string.preset_no_edited_no_Deleted), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
