/*
 * Reformats the manual QRIS amount field with dot-separated thousands on every edit and recomputes
 * the fee and total shown by KonfirmasiQrisActivity. The watcher keeps no state of its own. It
 * reads the activity's fee settings, views and language code, and uses the activity's `formatting`
 * flag to skip the calls its own setText triggers. The fee comes from the first fee set when the
 * amount is at or above the minimum, and from the second set below it.
 */
package com.quasarix.otoreport;

import android.text.Editable;
import android.text.TextWatcher;

import com.quasarix.otoreport.library.AppDialogs;
import com.otoreport.multichipreload.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

class AmountTextWatcher implements TextWatcher {

    final KonfirmasiQrisActivity activity;

    AmountTextWatcher(final KonfirmasiQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // setText on amountInput fires this method again from inside itself. The flag makes that
        // nested call return at once, so the field is not reformatted in an endless loop.
        if (activity.formatting) return;
        activity.formatting = true;
        try {
            // Stripping every non-digit undoes the previous formatting, so "25.000" plus a typed
            // "5" becomes "250005".
            String raw = s.toString().replaceAll("[^\\d]", "");

            if (!raw.isEmpty()) {
                String formatted = activity.formatThousands(raw);
                // A value above Integer.MAX_VALUE (eleven or more digits, or 2147483648 and up)
                // throws NumberFormatException. So does a null or non-numeric minimalAmount on the
                // next line. Either lands in the catch below, and the field keeps its unformatted
                // text.
                int nominal = Integer.parseInt(raw);
                int minimal = Integer.parseInt(activity.minimalAmount);
                if(nominal >= minimal) {
                    // Fee type "1" means a percentage. Any other value, including null, takes the
                    // fixed-fee branch.
                    if("1".equals(activity.feeType)) {
                        double percent = 0;
                        try {
                            percent = Double.parseDouble(activity.feePercent);
                        } catch (NumberFormatException | NullPointerException ignored) {
                        }
                        // Reckoned in decimals, rounded up: 25000 at 0.7% is 175, so the total is
                        // 25175. A missing or unparsable percent counts as 0.
                        int feeAmount = BigDecimal.valueOf(nominal).multiply(BigDecimal.valueOf(percent)).movePointLeft(2).setScale(0, RoundingMode.CEILING).intValue();
                        activity.feeTextView.setText(activity.getApplicationContext().getString(R.string.feeqris) + " " + activity.feePercent + "%");

                        int total = nominal + feeAmount;
                        activity.feeValueView.setText(activity.getApplicationContext().getString(R.string.titikduanilai, "id".equals(activity.languageCode) ? activity.formatThousands(String.valueOf(feeAmount)) : String.valueOf(feeAmount)));
                        activity.totalValueView.setText(activity.getApplicationContext().getString(R.string.titikduanilai, "id".equals(activity.languageCode) ? activity.formatThousands(String.valueOf(total)) : String.valueOf(total)));
                    }else{
                        // The fixed fee is added as an integer: 25000 with feeNominal "2500" gives
                        // a total of 27500, shown as "27.500" in Indonesian.
                        int total = nominal + Integer.parseInt(activity.feeNominal);
                        activity.feeValueView.setText(activity.getApplicationContext().getString(R.string.titikduanilai, "id".equals(activity.languageCode) ? activity.formatThousands(activity.feeNominal) : activity.feeNominal));
                        activity.totalValueView.setText(activity.getApplicationContext().getString(R.string.titikduanilai, "id".equals(activity.languageCode) ? activity.formatThousands(String.valueOf(total)) : String.valueOf(total)));
                    }
                }else{
                    // Below the minimum the second fee set applies. These views get the bare
                    // number, without the R.string.titikduanilai wrapper used above.
                    if("1".equals(activity.feeType2)) {
                        double percent = 0;
                        try {
                            percent = Double.parseDouble(activity.feePercent2);
                        } catch (NumberFormatException | NullPointerException ignored) {
                        }
                        int feeAmount = BigDecimal.valueOf(nominal).multiply(BigDecimal.valueOf(percent)).movePointLeft(2).setScale(0, RoundingMode.CEILING).intValue();
                        activity.feeTextView.setText(activity.getApplicationContext().getString(R.string.feeqris) + " " + activity.feePercent2 + "%");
                        int total = nominal + feeAmount;
                        activity.feeValueView.setText("id".equals(activity.languageCode) ? activity.formatThousands(String.valueOf(feeAmount)) : String.valueOf(feeAmount));
                        activity.totalValueView.setText("id".equals(activity.languageCode) ? activity.formatThousands(String.valueOf(total)) : String.valueOf(total));
                    }else{
                        int total = nominal + Integer.parseInt(activity.feeNominal2);
                        activity.feeValueView.setText("id".equals(activity.languageCode) ? activity.formatThousands(activity.feeNominal2) : activity.feeNominal2);
                        activity.totalValueView.setText("id".equals(activity.languageCode) ? activity.formatThousands(String.valueOf(total)) : String.valueOf(total));
                    }
                }

                // Writing the formatted text back re-enters this method, which returns because the
                // flag is set. The cursor then moves to the end so typing keeps appending digits.
                activity.amountInput.setText(formatted);
                activity.amountInput.setSelection(formatted.length());
            } else {
                // An edit that leaves no digits empties the field. The fee and total views keep
                // their last values.
                activity.amountInput.setText("");
            }
        } catch (final NumberFormatException e) {
            // Shows the parse error message in a cancellable dialog.
            activity.runOnUiThread(() -> AppDialogs.show(activity, activity.getApplicationContext().getString(R.string.error), e.getMessage(), activity.getApplicationContext().getString(R.string.ok), ()->{
            }, true));
        }

        // Hapus error ketika user mulai mengetik
        if (activity.amountLayout.getError() != null) {
            // Any edit clears an error left by validateAmount.
            activity.amountLayout.setError(null);
        }

        // Reset only at the end, so every setText made above was ignored by the nested calls.
        activity.formatting = false;
    }
}
