/*
 * Reformats phone-number text as the user types, using libphonenumber's as-you-type formatter for
 * the chosen country. After each edit it may first trim the dialable characters to a limit. It
 * then feeds every valid character to the formatter again, replaces the whole text, restores the
 * cursor and applies a country-specific pass. A self-change flag keeps the watcher from reacting
 * to its own replacements.
 */
package com.dortevik.mobile.utilities;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.util.Locale;

public class PhoneNumberFormattingTextWatcher implements TextWatcher {
  private AsYouTypeFormatter mFormatter;
  private String mCountryCode = Locale.US.getCountry();

  /**
   * True while afterTextChanged rewrites the Editable, so the nested callbacks those edits fire
   * return at once.
   */
  private boolean mSelfChange = false;

  /**
   * Maximum number of dialed characters; it stays null, meaning no limit, when a limit of zero or
   * less is passed.
   */
  private Integer mLimit;
  /**
   * True restricts valid input to 0-9; false also accepts dialable symbols such as * # +.
   */
  private boolean mIsOnlyDigits;

  private static final String PATTERN_NON_DIALABLE = "[^0-9*#+]";
  private static final String PATTERN_NON_DIGIT = "[^0-9]";

  /**
   * Create a formatting text-watcher for the given country code.
   */
  public PhoneNumberFormattingTextWatcher(final String countryCode) {
    if (countryCode == null) {
      throw new IllegalArgumentException();
    }

    mCountryCode = countryCode;
    mFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
  }

  public PhoneNumberFormattingTextWatcher(final String countryCode, int limit, boolean isOnlyDigits) {
    this(countryCode);
    if (limit > 0) {
      mLimit = limit;
    }
    mIsOnlyDigits = isOnlyDigits;
  }

  public void setCountryCode(final String countryCode) {
    if (countryCode == null) {
      throw new IllegalArgumentException();
    }

    mCountryCode = countryCode;
    mFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before,
                            final int count) {
  }

  @Override
  public synchronized void afterTextChanged(final Editable s) {
    if (mSelfChange) {
      // Our own reformatting CharSequence, pass it along
      return;
    }

    // Trimming keeps only the first mLimit dialable characters and drops separators. Example:
    // limit 10 and "(650) 555-01234" has 11 digits, which are cut to "6505550123". mSelfChange is
    // not set here, so this replace calls the method again and that second pass formats the
    // trimmed text.
    if (mLimit != null) {
      String number = getDialedNumber(s.toString());
      if (number.length() > mLimit) {
        String newNumber = number.substring(0, mLimit);
        s.replace(0, s.length(), newNumber, 0, newNumber.length());
        return;
      }
    }

    final String formatted = reformat(s, Selection.getSelectionEnd(s));
    mSelfChange = true;

    if (formatted != null) {
      // Read before the replace: it is the index the formatter recorded for the character at the
      // cursor.
      int rememberedPos = mFormatter.getRememberedPosition();

      s.replace(0, s.length(), formatted, 0, formatted.length());
      // If the Editable altered the replacement, the remembered index may not fit the text, so the
      // cursor is left where it is.
      if (formatted.equals(s.toString())) {
        // Restore cursor only if the text now equals the formatted number.
        Selection.setSelection(s, rememberedPos);
      }
      PhoneNumberFormatter.formatCountrySpecific(s, mCountryCode);
    } else {
      // No valid character was found, so the text is emptied.
      s.clear();
    }

    mSelfChange = false;
  }

  private String getDialedNumber(String number) {
    String pattern = mIsOnlyDigits ? PATTERN_NON_DIGIT : PATTERN_NON_DIALABLE;
    return number.replaceAll(pattern, "");
  }

  private boolean isValidChar(char nextChar) {
    return mIsOnlyDigits ? PhoneNumberUtils.isISODigit(nextChar) : PhoneNumberUtils.isReallyDialable(nextChar);
  }

  /**
   * Clears the formatter, feeds it every valid character and returns its output after the last
   * one, or null if there is none. Each character is fed only when the next valid one is seen, so
   * a hasCursor flag set at curIndex goes with the character there, or with the last valid one
   * before it if that character is a separator. Example: "6505" with cursor 3 (curIndex 2): '6'
   * and '5' are fed plainly, '0' with its position remembered, and the last '5' plainly. With
   * cursor 0, curIndex is -1 and no position is remembered.
   */
  private String reformat(CharSequence s, int cursor) {
    // The index of the char to the left of the cursor.
    final int curIndex = cursor - 1;
    String formatted = null;
    mFormatter.clear();
    // 0 means no character is pending; a valid dialable character is never 0.
    char lastNonSeparator = 0;
    boolean hasCursor = false;

    final int len = s.length();
    for (int i = 0; i < len; i++) {
      char nextChar = s.charAt(i);
      if (isValidChar(nextChar)) {
        if (lastNonSeparator != 0) {
          formatted = getFormattedNumber(lastNonSeparator, hasCursor);
          hasCursor = false;
        }
        lastNonSeparator = nextChar;
      }

      if (i == curIndex) {
        hasCursor = true;
      }
    }

    if (lastNonSeparator != 0) {
      formatted = getFormattedNumber(lastNonSeparator, hasCursor);
    }

    return formatted;
  }

  /**
   * Only the character flagged as holding the cursor asks the formatter to remember its output
   * position.
   */
  private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
    return hasCursor ? mFormatter.inputDigitAndRememberPosition(lastNonSeparator)
        : mFormatter.inputDigit(lastNonSeparator);
  }
}
