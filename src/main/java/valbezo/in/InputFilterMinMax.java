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
			// The value checked is always the current text followed by the new characters, e.g.
			// "1" then "5" gives 15.
			int input = Integer.parseInt(dest.toString() + source.toString());
			if (isInRange(min, max, input))
				return null;
		} catch (NumberFormatException nfe) { }
		// Out-of-range or non-numeric input is replaced with "9"
		return "9";
	}

	private boolean isInRange(int a, int b, int c) {
		// Bounds may come in either order: (10, 1) accepts 1 through 10.
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}
}
