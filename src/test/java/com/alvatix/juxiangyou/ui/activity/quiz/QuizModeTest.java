/*
 * Drives the quiz-mode list and its editor against the server in one test: an empty list, three
 * refused saves, a create, an edit, and a swipe-delete, then checks through the API that no mode
 * is left. The helpers `save` and `savedAndListed` read the `modes` and `lv` fields, so the test
 * must set both before calling them. Each save is followed by a wait with the clock moving, so the
 * list's pull-to-refresh can finish before the next step reads its rows.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alvatix.juxiangyou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuizModeTest extends QuizTestBase {

    private QuizModeActivity modes;
    private ListView lv;

    /** Fills the editor: the name, then the mode buttons at the given places; saves with the header's tick. */
    private QuizModeEditActivity save(QuizModeEditActivity edit, String name, int... buttons) {
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        // Each position must already have a laid-out cell in the editor's RecyclerView, because
        // findViewHolderForAdapterPosition gives null for one that has none and the click would
        // then throw.
        for (int b : buttons) {
            ((RecyclerView) edit.findViewById(R.id.rv)).findViewHolderForAdapterPosition(b).itemView.performClick();
        }
        edit.findViewById(R.id.ll_right_container).performClick();
        return edit;
    }

    /** A save ends the editor and the list reloads with a pull-to-refresh. */
    private void savedAndListed(QuizModeEditActivity edit, String row) {
        // The condition holds only when exactly one row is listed. After the edit, this also
        // proves the save replaced the mode rather than adding a second row.
        waitMoving(() -> edit.isFinishing()
                && lv.getAdapter().getCount() == 1 && texts(lv.getAdapter().getView(0, null, lv)).equals(row));
    }

    @Test
    public void modesAreCreatedEditedAndDeletedOnTheServer() {
        modes = openList(QuizModeActivity.class, null);
        lv = modes.findViewById(R.id.swipe_list_view);
        View none = modes.findViewById(R.id.tv_noitem);
        waitMoving(() -> none.getVisibility() == View.VISIBLE);

        modes.findViewById(R.id.ll_right_container).performClick();
        QuizModeEditActivity add = next(modes, QuizModeEditActivity.class);
        // Button 7 is tapped here, so the empty name is the only thing wrong and its toast is the
        // one checked.
        save(add, "", 7);
        assertEquals("模式名称不能为空", ShadowToast.getTextOfLatestToast());
        save(add, "123456789");
        assertEquals("模式名称必须小于等于8个字符", ShadowToast.getTextOfLatestToast());
        // The name now passes both name checks, so the stake check is what refuses this save.
        save(add, "稳赢", 8);
        assertEquals("请输入投注数额", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // 清空 leaves nothing staked above; 全包 stakes the table of 1000 U豆
        save(add, "稳赢", 7);
        savedAndListed(add, "稳赢 | 1000U豆 |");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Tapping the only row opens the editor on that mode, and the name field shows the stored
        // name.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        QuizModeEditActivity edit = next(modes, QuizModeEditActivity.class);
        assertEquals("稳赢", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        // x2 doubles the mode's stakes
        save(edit, "稳赢2", 4);
        savedAndListed(edit, "稳赢2 | 2000U豆 |");

        // the row's swipe menu deletes it after the confirmation
        ViewGroup menu = (ViewGroup) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
        // The menu is built as the row's first child, and its first child is the delete action.
        menu.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 0);
        // The server's own list, fetched outside any screen, shows that the delete reached it and
        // not only the adapter.
        assertEquals(0, api(cb -> AC.getSpeed28ModelList(app(), cb)).getJSONArray("data").size());
    }
}
