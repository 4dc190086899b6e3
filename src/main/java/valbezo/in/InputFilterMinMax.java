package valbezo.in;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits numeric input to a range given in either order.
 */
public class InputFilterMinMax
		implements InputFilter {

	private int min, max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
	                           int dstart, int dend) {
		try {
			// The value checked is the text as it would be after the edit: source put in place of
			// dstart..dend of the current text, e.g. "5" typed before "1" gives 51.
			String text = dest.toString();
			int input = Integer.parseInt(text.substring(0, dstart) + source.subSequence(start, end) + text.substring(dend));
			if (isInRange(min, max, input))
				return null;
		} catch (NumberFormatException nfe) { }
		// Out-of-range or non-numeric input is rejected
		return "";
	}

	private boolean isInRange(int a, int b, int c) {
		// Bounds may come in either order: (10, 1) accepts 1 through 10.
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}
}
