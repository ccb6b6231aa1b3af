package com.welromex.content.shared;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welromex.content.NailSpaApplication;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats an amount field while the user types: digit grouping follows the given DecimalFormat
 * pattern (the company's digit format, e.g. "#,###" or "#,###.##") with the company's decimal and
 * grouping symbols, at most as many decimals as the pattern allows are kept, and the cursor stays
 * after the same digit. Subclasses may override the three TextWatcher methods and call super.
 */
public class NumberTextWatcher implements TextWatcher {

    private EditText mEditText;
    private DecimalFormat mIntegerFormat;
    private int mMaxFractionDigits;
    private char mDecimalSeparator;

    public NumberTextWatcher(EditText et, String decimalFormat) {
        mEditText = et;
        DecimalFormatSymbols symbols = companySymbols();
        mIntegerFormat = new DecimalFormat(decimalFormat, symbols);
        mMaxFractionDigits = mIntegerFormat.getMaximumFractionDigits();
        mDecimalSeparator = symbols.getDecimalSeparator();
        mIntegerFormat.setMaximumFractionDigits(0);
        mIntegerFormat.setParseIntegerOnly(true);
    }

    /**
     * The company's decimal and grouping symbols, the ones amounts are shown and read back with
     * (Utils.formatNumber / parseNumber); US symbols before the company profile is loaded.
     */
    private static DecimalFormatSymbols companySymbols() {
        try {
            if (NailSpaApplication.getInstance().getCompanyProfile() != null) {
                return NailSpaApplication.getInstance().getDecimalFormat().getDecimalFormatSymbols();
            }
        } catch (RuntimeException e) {
            // A profile without symbols: fall back below.
        }
        return DecimalFormatSymbols.getInstance(Locale.US);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String formatted = format(text);
        if (formatted == null || formatted.equals(text)) {
            return;
        }
        // The watcher is taken off while the text is replaced, so the change does not come back
        // to it.
        mEditText.removeTextChangedListener(this);
        try {
            int cursor = mEditText.getSelectionEnd();
            int digitsBeforeCursor = countDigits(text, cursor < 0 ? text.length() : cursor);
            mEditText.setText(formatted);
            mEditText.setSelection(positionAfterDigits(formatted, digitsBeforeCursor));
        } finally {
            mEditText.addTextChangedListener(this);
        }
    }

    /**
     * The text with its integer part grouped and its decimals cut to the pattern's, or null when
     * there is nothing to format (empty, or a number still being started such as "-").
     */
    private String format(String text) {
        StringBuilder plain = new StringBuilder();
        boolean negative = false;
        boolean hasSeparator = false;
        StringBuilder fraction = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                if (hasSeparator) {
                    fraction.append(c);
                } else {
                    plain.append(c);
                }
            } else if (c == '-' && i == 0) {
                negative = true;
            } else if (c == mDecimalSeparator && !hasSeparator) {
                hasSeparator = true;
            }
            // Grouping separators and anything else typed are dropped.
        }
        if (plain.length() == 0 && !hasSeparator) {
            return null;
        }
        String integerPart;
        try {
            integerPart = mIntegerFormat.format(new BigInteger(plain.length() == 0 ? "0" : plain.toString()));
        } catch (NumberFormatException e) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        if (negative) {
            result.append('-');
        }
        result.append(integerPart);
        // Without decimals in the pattern, what follows the separator is cut off.
        if (hasSeparator && mMaxFractionDigits > 0) {
            result.append(mDecimalSeparator);
            result.append(fraction.length() > mMaxFractionDigits ? fraction.substring(0, mMaxFractionDigits) : fraction);
        }
        return result.toString();
    }

    private int countDigits(String text, int end) {
        int count = 0;
        for (int i = 0; i < Math.min(end, text.length()); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || (c == mDecimalSeparator && mMaxFractionDigits > 0)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The position in the formatted text just after its n-th digit (decimal separator counted),
     * so grouping separators added or removed before the cursor do not move it off its digit.
     */
    private int positionAfterDigits(String formatted, int digits) {
        if (digits <= 0) {
            return formatted.startsWith("-") ? 1 : 0;
        }
        int count = 0;
        for (int i = 0; i < formatted.length(); i++) {
            char c = formatted.charAt(i);
            if (Character.isDigit(c) || c == mDecimalSeparator) {
                count++;
                if (count == digits) {
                    return i + 1;
                }
            }
        }
        return formatted.length();
    }
}
