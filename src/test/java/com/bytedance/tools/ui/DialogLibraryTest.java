/*
 * Robolectric tests for the dialog library. Each test builds a fresh Activity, shows a
 * CommonDialog, InputDialog or SwitchDialog, or calls ItemAdapter.getView directly, then checks
 * the views it finds by resource id. Button callbacks are recorded as strings in clicks, so a test
 * can check their order. JUnit creates a new test instance for each test, so clicks starts empty
 * every time.
 */
package com.bytedance.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.tools.R;
import com.bytedance.tools.model.ListItem;
import com.bytedance.tools.ui.adapter.ItemAdapter;
import com.bytedance.tools.ui.ui.dialog.CommonDialog;
import com.bytedance.tools.ui.ui.dialog.InputDialog;
import com.bytedance.tools.ui.ui.dialog.SwitchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialog library: common, input and switch dialogs and the item list adapter. */
@RunWith(RobolectricTestRunner.class)
public class DialogLibraryTest {
    private Activity activity;
    private final List<String> clicks = new ArrayList<>();
    /**
     * Writes "confirm" or "cancel" to clicks, so the assertion checks both which callbacks ran and
     * their order.
     */
    private final CommonDialog.ButtonListener listener = new CommonDialog.ButtonListener() {
        @Override
        public void onConfirm() {
            clicks.add("confirm");
        }

        @Override
        public void onCancel() {
            clicks.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void commonDialogButtonsGoToTheListenerAndBackIsIgnored() {
        CommonDialog dialog = new CommonDialog(activity, -1).setTitle("标题").setListener(listener);
        dialog.show();
        TextView title = dialog.findViewById(R.id.title);
        assertEquals("标题", title.getText().toString());
        assertEquals("确定", ((Button) dialog.findViewById(R.id.positive)).getText().toString());
        // With no image set, the dialog hides its image view instead of showing an empty one.
        assertEquals(View.GONE, dialog.findViewById(R.id.image).getVisibility());
        dialog.findViewById(R.id.positive).performClick();
        dialog.findViewById(R.id.negative).performClick();
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);
        // A back press does not close the dialog, so only the buttons end it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // title was found before this call and still reports GONE afterwards, so the dialog reuses
        // its views and an empty title hides the title view.
        dialog.setTitle("").show();
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void inputDialogReturnsWhatWasTyped() {
        InputDialog dialog = new InputDialog(activity);
        // The second field has a null default. Its label gets a colon added, and the typed value
        // is trimmed before the values are joined: "a" and " 42 " give "a,42".
        dialog.setFields(Arrays.asList(new Pair<>("名称", "a"), new Pair<>("值", (String) null)));
        String[] value = new String[1];
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                value[0] = dialog.getInputValues();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        // Each field's row is a direct child of the content view, in list order, so index 1 is the
        // second field.
        View second = ((ViewGroup) dialog.getContentView()).getChildAt(1);
        assertEquals("值:", ((TextView) second.findViewById(R.id.label)).getText().toString());
        ((EditText) second.findViewById(R.id.value)).setText(" 42 ");
        dialog.findViewById(R.id.positive).performClick();
        assertEquals("a,42", value[0]);
    }

    @Test
    public void switchDialogShowsTheSetStateEveryTime() {
        SwitchDialog dialog = new SwitchDialog(activity);
        dialog.setChecked(true);
        dialog.show();
        assertTrue(dialog.isOpenSelected());
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        // Checking another button changes isOpenSelected right away. The dismiss and show that
        // follow check that show restores the state given to setChecked.
        group.check(R.id.close);
        assertFalse(dialog.isOpenSelected());
        dialog.dismiss();
        dialog.show();
        assertTrue(dialog.isOpenSelected());
    }

    @Test
    public void itemAdapterRecycledRowsShowTheirNewItem() {
        // The first ListItem argument chooses the row layout: 0 gives a title and a select image,
        // 1 gives a label and a value. For type 0, "1" shows item_select and "0" shows
        // item_unselect.
        List<ListItem> items = Arrays.asList(new ListItem(0, "日志", "1", null), new ListItem(0, "调试", "0", null),
                new ListItem(1, "渠道", "c1", "hint"), new ListItem(1, "版本", null, null));
        ItemAdapter adapter = new ItemAdapter(activity, items);
        ListView parent = new ListView(activity);
        View text = adapter.getView(0, null, parent);
        assertEquals("日志", ((TextView) text.findViewById(R.id.item_title)).getText().toString());
        assertEquals(R.drawable.item_select, shadowOf(((ImageView) text.findViewById(R.id.tt_item_select_img)).getDrawable()).getCreatedFromResId());
        // Given a convertView, getView returns that same view and rebinds it to the new item.
        assertEquals(text, adapter.getView(1, text, parent));
        assertEquals("调试", ((TextView) text.findViewById(R.id.item_title)).getText().toString());
        assertEquals(R.drawable.item_unselect, shadowOf(((ImageView) text.findViewById(R.id.tt_item_select_img)).getDrawable()).getCreatedFromResId());

        View input = adapter.getView(2, null, parent);
        assertEquals("渠道:", ((TextView) input.findViewById(R.id.label)).getText().toString());
        // The recycled row held "c1". Rebinding it to an item whose value is null must clear the
        // field, not leave the old text.
        adapter.getView(3, input, parent);
        assertEquals("版本:", ((TextView) input.findViewById(R.id.label)).getText().toString());
        assertEquals("", ((EditText) input.findViewById(R.id.value)).getText().toString());
    }
}
