/*
 * Fills a list of QuizBean entries, one per index, with amounts from a fixed 28-entry table, or
 * rescales the amounts already stored, and builds the lists of ModeInfoBean buttons that drive
 * these changes. changeMode and most convertMNodeBean cases keep the table value at indices that
 * pass a pattern test and set every other entry to 0. changeMultiple and the low convertMNodeBean
 * codes instead rescale the current amounts. The two methods use separate code spaces: changeMode
 * takes 0 to 14, while convertMNodeBean reads the codes carried by the lists from the three
 * factory methods.
 */
package com.alvatix.juxiangyou.util;

import android.widget.BaseAdapter;

import com.alvatix.juxiangyou.bean.ModeInfoBean;
import com.alvatix.juxiangyou.bean.QuizBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members. No method here writes the values table, so each call reads the same
 * 28 amounts, symmetric around indices 13 and 14, where they peak at 75.
 */
public class YzjcUtil {


    //系统的模式 页面 直接设置奖项的值
    private static int[] values = {1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 63, 69, 73, 75, 75, 73, 69, 63, 55, 45, 36, 28, 21, 15, 10, 6, 3, 1};

    //按模式设置奖项的值，并刷新列表
    public static void changeMode(List<QuizBean> mQuizBeanList, int type, BaseAdapter adapter) {
        // Index i both selects the entry and looks up values[i]. Any branch that reads values[i]
        // therefore needs the list to have at most 28 entries.
        for (int i = 0; i < mQuizBeanList.size(); i++) {
            QuizBean bean = mQuizBeanList.get(i);
            // Type 0 restores the full table. Each later type keeps values[i] only where its index
            // test passes and sets 0 elsewhere. A type outside 0 to 14 changes nothing, but the
            // adapter is still notified.
            if (type == 0) {
                bean.setValue(values[i]);
            } else if (type == 1) {
                // Odd indices pass, so index 1 gets 3 and index 2 gets 0.
                if (i % 2 == 1) {
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 2) {
                //大单
                if (i >= 15 && i % 2 == 1) {
                    // Odd indices from 15 up pass, so index 15 gets 73 and index 27 gets 1.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 3) {
                //小单
                if (i <= 13 && i % 2 == 1) {
                    // Indices 1, 3, and so on up to 13 pass; index 13 gets 75.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 4) {
                //边单
                if (i <= 9 && i % 2 == 1 || i >= 19 && i % 2 == 1) {
                    // Odd indices at both ends pass: 1 to 9 and 19 to 27. The odd middle indices
                    // 11 to 17 get 0.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 5) {
                if (i % 2 == 0) {
                    // Mirrors type 1 for even indices, so index 0 gets 1 and index 14 gets 75.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 6) {
                //大双
                if (i >= 14 && i % 2 == 0) {
                    // Even indices 14 to 26 pass.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 7) {
                //小双
                if (i <= 12 && i % 2 == 0) {
                    // Even indices 0 to 12 pass.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 8) {
                //边双
                if (i <= 8 && i % 2 == 0 || i >= 18 && i % 2 == 0) {
                    // Even indices 0 to 8 and 18 to 26 pass.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 9) {
                //14以上
                if (i >= 14) {
                    // Indices 14 to 27, the upper half of the table.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 10) {
                //14以下
                if (i < 14) {
                    // Indices 0 to 13, the exact complement of type 9.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 11) {
                //中
                if (i <= 17 && i >= 10) {
                    // The inclusive range 10 to 17 covers eight entries, which hold the table's
                    // largest amounts, 63 to 75.
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 12) {
                //边
                if (i >= 10 && i < 18) {
                    // The complement of type 11: the range 10 to 17 is zeroed and every other
                    // index keeps its table value.
                    bean.setValue(0);
                } else {
                    bean.setValue(values[i]);
                }
            } else if (type == 13) {
                //18以上
                if (i >= 18) {
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            } else if (type == 14) {
                //0-9
                if (i <= 9) {
                    bean.setValue(values[i]);
                } else {
                    bean.setValue(0);
                }
            }
        }
        // The null check lets the two-argument overload reuse this loop without touching any view.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //按模式设置奖项的值，不刷新列表
    public static void changeMode(List<QuizBean> mQuizBeanList, int type) {
        // With a null adapter only the QuizBean values change, so the caller must refresh any list
        // that shows them.
        changeMode(mQuizBeanList, type, null);
    }

    /**
     * Multiplies in floating point and truncates through the int cast. For example, 75 times 0.5
     * stores 37, and 1 times 0.8 stores 0. Repeated calls compound, so halving 75 and then
     * doubling it ends at 74.
     */
    public static void changeMultiple(List<QuizBean> mQuizBeanList, float multiple, BaseAdapter adapter) {
        for (int i = 0; i < mQuizBeanList.size(); i++) {
            mQuizBeanList.get(i).setValue((int) (mQuizBeanList.get(i).getValue() * multiple));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //按倍率修改列表金额，只改数据不刷新列表
    public static void changeMultiple(List<QuizBean> mQuizBeanList, float multiple) {
        // Uses a null adapter, so the caller refreshes the view.
        changeMultiple(mQuizBeanList, multiple, null);
    }

    //系统记录 倍率
    public static List<ModeInfoBean> createSystemMode(boolean isEdit) {
        // Each entry pairs a label with a code that convertMNodeBean switches on. Display order
        // does not follow the codes; for example, "x5" carries 10 and "x10" carries 7.
        List<ModeInfoBean> modeBeanList = new ArrayList<>();
        modeBeanList.add(new ModeInfoBean("x0.5", 2));
        modeBeanList.add(new ModeInfoBean("x0.8", 3));
        modeBeanList.add(new ModeInfoBean("x1.2", 4));
        modeBeanList.add(new ModeInfoBean("x1.5", 5));
        modeBeanList.add(new ModeInfoBean("x2", 6));
        modeBeanList.add(new ModeInfoBean("x5", 10));
        modeBeanList.add(new ModeInfoBean("x10", 7));
        modeBeanList.add(new ModeInfoBean("全包", 0));
        // Shares code 99 with the "清零" entries, so convertMNodeBean zeroes the list for it.
        modeBeanList.add(new ModeInfoBean("清空", 99));
        // Code 100 matches no case in convertMNodeBean, so passing this entry there leaves the
        // list unchanged.
        modeBeanList.add(new ModeInfoBean("刷新", 100));
        // Appends four blank entries with code -100 and a "更多" entry with code -3, giving 15
        // entries instead of 10. Neither code matches a convertMNodeBean case.
        if (isEdit) {//编辑模式
            modeBeanList.add(new ModeInfoBean("", -100));
            modeBeanList.add(new ModeInfoBean("", -100));
            modeBeanList.add(new ModeInfoBean("", -100));
            modeBeanList.add(new ModeInfoBean("", -100));
            modeBeanList.add(new ModeInfoBean("更多", -3));
        }
        return modeBeanList;
    }

    //常规模式列表
    public static List<ModeInfoBean> createSystemmNormalMode() {
        // Holds code 0, the pattern codes 30 to 43 in order, and the clear code 99, 16 entries in
        // all.
        List<ModeInfoBean> modeBeanList = new ArrayList<>();
        modeBeanList.add(new ModeInfoBean("全包", 0));
        modeBeanList.add(new ModeInfoBean("单", 30));
        modeBeanList.add(new ModeInfoBean("双", 31));
        modeBeanList.add(new ModeInfoBean("大", 32));
        modeBeanList.add(new ModeInfoBean("小", 33));
        modeBeanList.add(new ModeInfoBean("中", 34));
        modeBeanList.add(new ModeInfoBean("边", 35));
        modeBeanList.add(new ModeInfoBean("大单", 36));
        modeBeanList.add(new ModeInfoBean("小单", 37));
        modeBeanList.add(new ModeInfoBean("大双", 38));
        modeBeanList.add(new ModeInfoBean("小双", 39));
        modeBeanList.add(new ModeInfoBean("大边", 40));
        modeBeanList.add(new ModeInfoBean("小边", 41));
        modeBeanList.add(new ModeInfoBean("单边", 42));
        modeBeanList.add(new ModeInfoBean("双边", 43));
        modeBeanList.add(new ModeInfoBean("清零", 99));
        return modeBeanList;
    }

    /**
     * Builds 12 default entries from a new ArrayList on each call. They mix pattern codes 0, 30,
     * 31, 34 and 35, scale codes 2, 5, 6, 10 and 7, the -3 entry and the clear code 99.
     */
    public static List<ModeInfoBean> createModeEditDefault() {
        List<ModeInfoBean> editDefault = new ArrayList<>();
        editDefault.add(new ModeInfoBean("全包", 0));
        editDefault.add(new ModeInfoBean("单", 30));
        editDefault.add(new ModeInfoBean("双", 31));
        editDefault.add(new ModeInfoBean("中", 34));
        editDefault.add(new ModeInfoBean("边", 35));
        editDefault.add(new ModeInfoBean("x0.5", 2));
        editDefault.add(new ModeInfoBean("x1.5", 5));
        editDefault.add(new ModeInfoBean("x2", 6));
        editDefault.add(new ModeInfoBean("x5", 10));
        editDefault.add(new ModeInfoBean("x10", 7));
        editDefault.add(new ModeInfoBean("更多", -3));
        editDefault.add(new ModeInfoBean("清零", 99));
        return editDefault;

    }

    /**
     * Applies one ModeInfoBean's code to the list in place and notifies no adapter. Codes 1 to 10
     * rescale, 0 and 30 to 43 rewrite from the table, and 99 zeroes. Any other code leaves the
     * list unchanged.
     */
    public static void convertMNodeBean(ModeInfoBean info, List<QuizBean> bean) {
        // Cases that loop to values.length need at least 28 entries. Pattern cases that loop to
        // bean.size() read values[i] and so need at most 28. A list of exactly 28 entries works
        // with every case.
        switch (info.getType()) {
            case 0:
                // Copies all 28 table amounts, undoing any earlier scaling or pattern.
                for (int i = 0; i < values.length; i++) {
                    bean.get(i).setValue(values[i]);
                }
                break;
            case 1:
                for (int i = 0; i < bean.size(); i++) {
                    // The product is computed in double and truncated by the long cast; 75 times
                    // 0.1 stores 7. No list built here carries code 1.
                    bean.get(i).setValue((long) (bean.get(i).getValue() * 0.1));
                }
                break;
            case 2:
                for (int i = 0; i < bean.size(); i++) {
                    // 45 times 0.5 gives 22.5, which stores 22.
                    bean.get(i).setValue((long) (bean.get(i).getValue() * 0.5));
                }
                break;
            case 3:
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).setValue((long) (bean.get(i).getValue() * 0.8));
                }
                break;
            case 4:
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).setValue((long) (bean.get(i).getValue() * 1.2));
                }
                break;
            case 5:
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).setValue((long) (bean.get(i).getValue() * 1.5));
                }
                break;
            case 6:
                for (int i = 0; i < bean.size(); i++) {
                    // Whole-number scales use integer multiplication, so no rounding occurs.
                    bean.get(i).setValue(bean.get(i).getValue()*2);
                }
                break;
            case 7:
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).setValue(bean.get(i).getValue()*10);
                }
                break;
            case 8:
                for (int i = 0; i < bean.size(); i++) {
                    // Codes 8 and 9 are not carried by any list built in this class.
                    bean.get(i).setValue(bean.get(i).getValue()*50);
                }
                break;
            case 9:
                for (int i = 0; i < bean.size(); i++) {
                    bean.get(i).setValue(bean.get(i).getValue()*100);
                }
                break;
            case 10:
                for (int i = 0; i < bean.size(); i++) {

                    bean.get(i).setValue(bean.get(i).getValue()*5);
                }
                break;
            case 30:
                //单
                for (int i = 0; i < bean.size(); i++) {
                    // Matches changeMode type 1, so index 13 gets 75 and index 12 gets 0.
                    if (i % 2 == 1) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 31:
                //双
                for (int i = 0; i < bean.size(); i++) {
                    if (i % 2 == 0) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 32:
                //大
                for (int i = 0; i < bean.size(); i++) {
                    // i > 13 is the same cut as i >= 14, so indices 14 to 27 keep their amounts.
                    if (i > 13) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 33:
                //小
                for (int i = 0; i < values.length; i++) {
                    // Writes all 28 entries, taking indices 0 to 13 from the table and setting 14
                    // to 27 to 0.
                    if (i <= 13) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 34:
                //中
                for (int i = 0; i < bean.size(); i++) {
                    if (i >= 10 && i <= 17) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 35:
                //边
                for (int i = 0; i < bean.size(); i++) {
                    if (i >= 10 && i <= 17) {
                        bean.get(i).setValue(0);
                    } else {
                        bean.get(i).setValue(values[i]);
                    }
                }
                break;
            case 36:
                //大单
                for (int i = 0; i < bean.size(); i++) {
                    // Odd indices above 13 start at 15, which matches changeMode type 2.
                    if (i > 13 && i % 2 == 1) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 37:
                //小单
                for (int i = 0; i < values.length; i++) {
                    if (i <= 13 && i % 2 == 1) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 38:
                //大双
                for (int i = 0; i < bean.size(); i++) {
                    if (i > 13 && i % 2 == 0) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 39:
                //小双
                for (int i = 0; i < values.length; i++) {
                    if (i <= 13 && i % 2 == 0) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 40:
                //大边
                for (int i = 0; i < bean.size(); i++) {
                    // Indices 18 to 27 keep their amounts, the upper end outside the middle range
                    // of code 34.
                    if (i > 17)
                        bean.get(i).setValue(values[i]);
                    else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 41:
                //小边
                for (int i = 0; i < values.length; i++) {
                    // Indices 0 to 9, the lower end outside that middle range.
                    if (i < 10) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 42:
                //单边
                for (int i = 0; i < values.length; i++) {
                    // Odd indices at both ends: 1 to 9 and 19 to 27.
                    if (i < 10 && i % 2 == 1 || i > 17 && i % 2 == 1) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 43:
                //双边
                for (int i = 0; i < bean.size(); i++) {
                    // Even indices at both ends: 0 to 8 and 18 to 26.
                    if (i < 10 && i % 2 == 0 || i > 17 && i % 2 == 0) {
                        bean.get(i).setValue(values[i]);
                    } else {
                        bean.get(i).setValue(0);
                    }
                }
                break;
            case 99:
                // Bounded by the table length rather than the list size, so entries past index 27
                // keep their amounts.
                for (int i = 0; i < values.length; i++) {
                    bean.get(i).setValue(0);
                }
                break;
        }
    }

}
