/*
 * Applies presses of the cashier's on-screen keypad (digit, dot, delete, amount fill and
 * long-press clear) to a text field. The target is either the focused EditText of the host
 * Activity or Dialog, or a plain TextView. The EditText paths edit the text at the cursor and drop
 * a digit that would start a non-decimal field with 0 or push the fraction past a digit limit. One
 * overload also rolls back any edit whose value exceeds a maximum. The TextView overloads only
 * append or trim at the end of the text, with limits on length and decimal digits that depend on
 * the view type.
 */
package com.dravivia.ai.self.cashier.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.utils.SafeUtil;
import com.dravivia.ai.self.cashier.widget.InputTextViewType;
import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;

public class CashierKeyBoardEditTextInputHelper {
    /**
     * Only the Activity constructor sets mContext and only the Dialog constructor sets mDialog;
     * isDialog picks which one getEditText reads, so the other one stays null.
     */
    private Activity mContext;
    private boolean isDialog = false;
    private Dialog mDialog;

    /**
     * When false, a "0" typed into an empty non-decimal field is dropped, but only by
     * onKeyClick(EditText, type, val, decimalDigit).
     */
    private boolean isFirstCanZero = false;

    public CashierKeyBoardEditTextInputHelper(Activity context) {
        mContext = context;
    }

    public CashierKeyBoardEditTextInputHelper(Dialog dialog) {
        isDialog = true;
        mDialog = dialog;
    }

    /**
     * 获取当前焦点的EditText
     *
     * @return 焦点存在则返回 EditText
     */
    public EditText getEditText() {
        View v;
        if (isDialog) {
            v = mDialog.getCurrentFocus();
        } else {
            v = mContext.getCurrentFocus();
        }

        // Returns null when nothing has focus or the focused view is not an EditText; the key
        // handlers treat null as "ignore the key".
        if (v instanceof EditText) {
            return (EditText) v;
        }

        return null;
    }

    public static EditText getEditText(Dialog dialog){
        View v = dialog.getCurrentFocus();
        if (v instanceof EditText) {
            return (EditText) v;
        }
        return null;
    }

    /**
     * 设置do按键
     *
     * @param type:输入的类型
     * @param val：输入的值
     * @param decimalDigit:保留小数位位数
     */
    public void onKeyClick(KeyBoardInputType type, final String val, int decimalDigit) {
        // Passing null makes the handler look up the focused EditText itself.
        onKeyClick(null, type, val, decimalDigit);
    }

    public void onKeyClick(EditText et, KeyBoardInputType type, final String val, int decimalDigit) {
        EditText mEditText;
        if (et == null) {
            mEditText = getEditText();
        } else {
            mEditText = et;
        }

        if (mEditText == null) {
            YgLog.d("onKeyClick... getEditText is null...");
            return;
        }

        if (type == KeyBoardInputType.TYPE_DEL) {
            int index = 0;
            try {
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    return;
                }
                // Removes only the character just before the selection start; for "12.5" with the
                // cursor at 4 this leaves "12.".
                index = mEditText.getSelectionStart();
                //光标在文本首时直接返回
                if(index == 0) return;
                mEditText.getText().delete(index - 1, index);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (type == KeyBoardInputType.TYPE_DOT) {

            // The dot is refused on an empty field and when a dot already exists, so a value can
            // hold at most one dot and never starts with it.
            final String tempValue = mEditText.getText().toString().trim();

            //如果为空或者长度为0,不插入小数点
            if (TextUtils.isEmpty(tempValue) || tempValue.length() == 0) {
                return;
            }

            //如果已经有小数点,不插入小数点
            if (tempValue.contains(".")) {
                return;
            }

            // The dot goes in at the cursor, so "125" with the cursor at 1 becomes "1.25".
            int index = mEditText.getSelectionStart();
            mEditText.getText().insert(index, ".");
        } else if (type == KeyBoardInputType.TYPE_RMB) {

            handleReceiveMoneyEditText(mEditText);

            // TYPE_RMB replaces the whole text with val and puts the cursor at the end.
            String money = val;
            mEditText.setText(money);
            mEditText.setSelection(mEditText.getText().length());
        } else if (type == KeyBoardInputType.TYPE_NUMBER) {
            final String tempValue = mEditText.getText().toString().trim();

            final int inputTpye = mEditText.getInputType();
            YgLog.d("inputTpye = " + inputTpye);

            handleReceiveMoneyEditText(mEditText);

            //不是小数输入类型,并且如果首位不能为0,并且0在第一位,返回
            if (inputTpye != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    && !isFirstCanZero
                    && (TextUtils.isEmpty(tempValue) || tempValue.length() == 0)
                    && "0".equals(val)) {
                // A field counts as decimal only when its input type equals
                // TYPE_CLASS_NUMBER|TYPE_NUMBER_FLAG_DECIMAL exactly; a field with any extra flag
                // gets the leading-zero rule.
                return;
            }

            //包含小数点,根据小数点截取
            if (tempValue.contains(".")) {
                // The decimal substring includes the dot, so the limit is decimalDigit + 1; with
                // decimalDigit 2 and "3.45", ".45" has length 3, so a digit after the dot is
                // refused, while the integer part before the dot can still grow.
                final int dotIndex = tempValue.indexOf(".");
                final int cursorIndex = mEditText.getSelectionStart();

                YgLog.d("dotIndex = " + dotIndex + "  cursorIndex = " + cursorIndex);

                final String decimal = tempValue.substring(dotIndex);
                //光标在小数点后面,并且小数长度已经大于等于当前输入框小数长度,返回
                if (cursorIndex > dotIndex
                        && !TextUtils.isEmpty(decimal)
                        && decimal.length() >= (decimalDigit + 1)) {
                    return;
                }
            }

            // 光标所在的位置
            int index = mEditText.getSelectionStart();
            mEditText.getText().insert(index, val);
        }
    }

    private void handleReceiveMoneyEditText(EditText et) {
    }

    /**
     * 设置do按键
     *
     * @param type:输入的类型
     * @param val：输入的值
     */
    public void onKeyClick(KeyBoardInputType type, final String val) {
        // Defaults to two decimal digits.
        onKeyClick(type, val, 2);
    }

    /**
     * 输入的具体操作
     *
     * @param type        键盘输入类型
     * @param clickValues 允许输入的最大值
     * @param name        输入值
     */
    public boolean onKeyClick(KeyBoardInputType type, double clickValues, final String name) {
        EditText mEditText = getEditText();
        if (mEditText == null) {
            return false;
        }

        // Snapshot of the text and cursor taken before the edit, so invalidateInputValue can
        // restore them.
        String curNameStr = mEditText.getText().toString().trim();
        int curPosition = mEditText.getSelectionStart();
        // Returns false when a key is refused or the result is rolled back, and true otherwise.
        if (type == KeyBoardInputType.TYPE_DEL) {
            int index = 0;
            try {
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    return false;
                }
                index = mEditText.getSelectionStart();
                //光标在文本首时直接返回
                if(index == 0) return false;
                mEditText.getText().delete(index - 1, index);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (type == KeyBoardInputType.TYPE_DOT) {

            final String tempValue = mEditText.getText().toString().trim();

            //如果为空或者长度为0,不插入小数点
            if (TextUtils.isEmpty(tempValue) || tempValue.length() == 0) {
                return false;
            }

            //如果已经有小数点,不插入小数点
            if (tempValue.contains(".")) {
                return false;
            }

            int index = mEditText.getSelectionStart();
            mEditText.getText().insert(index, ".");
        } else if (type == KeyBoardInputType.TYPE_NUMBER) {
            final String tempValue = mEditText.getText().toString().trim();

            final int inputTpye = mEditText.getInputType();
            YgLog.d("inputTpye = " + inputTpye);

            handleReceiveMoneyEditText(mEditText);

            //不是小数输入类型,并且0在第一位,返回
            if (inputTpye != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    && (TextUtils.isEmpty(tempValue) || tempValue.length() == 0)
                    && "0".equals(name)) {
                // Unlike the other digit path, this check ignores isFirstCanZero.
                return false;
            }

            //包含小数点,根据小数点截取
            if (tempValue.contains(".")) {
                final int dotIndex = tempValue.indexOf(".");
                final int cursorIndex = mEditText.getSelectionStart();

                YgLog.d("dotIndex = " + dotIndex + "  cursorIndex = " + cursorIndex);

                final String decimal = tempValue.substring(dotIndex);
                //光标在小数点后面,并且小数长度已经大于等于当前输入框小数长度,返回
                if (cursorIndex > dotIndex
                        && !TextUtils.isEmpty(decimal)
                        && decimal.length() >= 3) {
                    // The fraction limit is fixed at two digits: the dot plus two digits gives
                    // length 3.
                    return false;
                }
            }

            // 光标所在的位置
            int index = mEditText.getSelectionStart();
            mEditText.getText().insert(index, name);
        }

        // Every key that gets here, including delete and any type that changed nothing, is checked
        // against the maximum.
        return invalidateInputValue(clickValues, curPosition, curNameStr, mEditText);
    }

    private boolean invalidateInputValue(double maxValue, int curPosition, String curNameStr, EditText mEditText) {
        boolean isValid = true;
        double numValue = SafeUtil.toDouble(mEditText.getText().toString().trim());
        if (numValue > maxValue) {
            mEditText.setText(curNameStr);
            // When the snapshot was empty the cursor goes to 0.
            int position = TextUtils.isEmpty(curNameStr) ? 0 : curPosition;
            mEditText.setSelection(position);
            isValid = false;
        }
        return isValid;
    }

    /**
     * 输入的具体操作
     * @param tvHint
     * @param viewType 输入框类型
     * @param type           键盘输入类型
     * @param name           输入值
     *
     */
    public void onKeyClick(TextView tvHint, InputTextViewType viewType, final KeyBoardInputType type, final String name){
        // A maxLength of -1 means no length limit.
        onKeyClick(tvHint,viewType,type,-1,name);
    }
    public void onKeyClick(TextView tvHint, InputTextViewType viewType, KeyBoardInputType type, int maxLength, final String name) {
        // Works on the trimmed text and always edits at the end; the TextView has no cursor.
        String curNameStr = tvHint.getText().toString().trim();
        if (type == KeyBoardInputType.TYPE_DEL) {
            if (TextUtils.isEmpty(curNameStr)) {
                return;
            }
            curNameStr = curNameStr.substring(0, curNameStr.length() - 1);
        } else if (type == KeyBoardInputType.TYPE_DOT) {
            if (viewType == InputTextViewType.TYPE_NUMBER_NO_DECIMAL ||
                    viewType == InputTextViewType.TYPE_NUMBER_PHONE) {
                return;
            }
            // Only the two fixed-decimal types accept a dot; any other type not excluded above
            // clears the text instead.
            if (viewType == InputTextViewType.TYPE_NUMBER_RETAIN_TWO_DECIMAL ||
                    viewType == InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL) {
                if (TextUtils.isEmpty(curNameStr)) {
                    return;
                }
                if (curNameStr.contains(".")) {
                    return;
                }
                curNameStr += ".";
            } else {
                curNameStr = "";
            }
        } else if (type == KeyBoardInputType.TYPE_NUMBER) {
            // Empty text skips every limit, so the first key is always appended.
            if (!TextUtils.isEmpty(curNameStr)) {
                int inputLength = curNameStr.length();
                if (curNameStr.contains(".")) {
                    int index = curNameStr.indexOf(".");
                    // The count inputLength - (index + 1) is the number of fraction digits; for
                    // "1.5" it is 3 - 2 = 1. Because "00" adds two characters, each limit is one
                    // lower: in a two-decimal field "00" is refused there, while "5" is accepted
                    // and gives "1.55".
                    if (name.equals("00")) {
                        if (viewType == InputTextViewType.TYPE_NUMBER_RETAIN_TWO_DECIMAL) {
                            if (inputLength - (index + 1) >= 1) {
                                return;
                            }
                        } else if (viewType == InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL) {
                            if (inputLength - (index + 1) >= 2) {
                                return;
                            }
                        }
                    } else {
                        if (viewType == InputTextViewType.TYPE_NUMBER_RETAIN_TWO_DECIMAL) {
                            if (inputLength - (index + 1) >= 2) {
                                return;
                            }
                        } else if (viewType == InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL) {
                            if (inputLength - (index + 1) >= 3) {
                                return;
                            }
                        }
                    }
                } else {
                    if (name.equals("00")) {
                        if (maxLength != -1) {
                            // With maxLength 6 and "12345", "00" is refused (5 >= 5) while a
                            // single digit is still accepted.
                            if (inputLength >= maxLength - 1) {
                                return;
                            }
                        }
                    } else {
                        if (maxLength != -1) {
                            if (inputLength >= maxLength) {
                                return;
                            }
                        }
                    }
                }
                if (viewType == InputTextViewType.TYPE_NUMBER_PHONE) {
                    // Phone text is capped at 11 characters; "00" is accepted only while the text
                    // is shorter than 10.
                    if (curNameStr.length() >= (name.equals("00") ? 10 : 11)) {
                        return;
                    }
                }
            }
            curNameStr += name;
        } else {
            // Any other key type clears the text.
            curNameStr = "";
        }
        tvHint.setText(curNameStr);
    }

    /**
     * Only TYPE_DEL does anything: it clears the TextView, or the focused EditText when tvHint is
     * null.
     */
    public void onKeyLongClick(TextView tvHint, KeyBoardInputType type ){
        if (tvHint == null) {
            EditText mEditText = getEditText();
            if (mEditText == null) {
                return;
            }
            if (type == KeyBoardInputType.TYPE_DEL) {
                mEditText.setText("");
            }
        } else {
            if (type == KeyBoardInputType.TYPE_DEL) {
                tvHint.setText("");
            }
        }
    }
    /**
     * 设置del长按
     *
     * @param type:输入的类型
     */
    public void onKeyLongClick(KeyBoardInputType type) {
        // Null routes the clear to the focused EditText.
        onKeyLongClick(null, type);
    }

    /**
     * 获取当前焦点的EditText
     *
     * @return 焦点存在则返回 EditText
     */
    public static EditText getCurrentFocusEditText(Activity activity) {
        // Static variant for callers that hold only an Activity.
        View v = activity.getCurrentFocus();
        if (v instanceof EditText) {
            return (EditText) v;
        }

        return null;
    }

    public boolean isFirstCanZero() {
        return isFirstCanZero;
    }

    /**
     * 是否首位可以输入0
     * @param firstCanZero true 可以
     */
    public void setFirstCanZero(boolean firstCanZero) {
        // Read only by the digit branch of onKeyClick(EditText, type, val, decimalDigit).
        isFirstCanZero = firstCanZero;
    }
}
