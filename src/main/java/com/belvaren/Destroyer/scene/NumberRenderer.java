/*
 * Draws an int's decimal digits from a caller-given ten-entry sprite table, taking the units digit
 * first. Values must be non-negative, and at most seven digits are drawn.
 */
package com.belvaren.Destroyer.scene;

import com.rabbit.gbd.b_2;

public final class NumberRenderer 
{

	private static int digitCount (int value)
	{
		if (value >= 1000000) {
			return 7;
		}
		if (value >= 100000) {
			return 6;
		}
		if (value >= 10000) {
			return 5;
		}
		if (value >= 1000) {
			return 4;
		}
		if (value >= 100) {
			return 3;
		}
		if (value >= 10) {
			return 2;
		}
		return 1;
	}

	public static void drawNumberSpaced (int value, int x, int y, int spacing, int[] digits)
	{
		// x is the units position, and each higher digit sits spacing further left.
		int count = NumberRenderer.digitCount(value);
		for (int i = 0; i < count; ++i)
		{
			int digit = value % 10;
			b_2.f.a(digits[digit], x - spacing * i, y, 1);
			value /= 10;
		}
	}

	public static void drawNumberRightAligned (int value, int rightX, int y, int[] digits, int depth)
	{
		int count = NumberRenderer.digitCount(value);
		for (int i = 0; i < count; ++i)
		{
			int digit = value % 10;
			// The leading digit is always at rightX + 16. For example, 345 at rightX 100 puts 3 at
			// 116, 4 at 132 and 5 at 148.
			b_2.f.a(digits[digit], rightX + (count - i) * 16, y, depth);
			value /= 10;
		}
	}

	public static void drawNumberCentered (int value, int[] digits)
	{
		int count = NumberRenderer.digitCount(value);
		for (int i = 0; i < count; ++i)
		{
			int digit = value % 10;
			// For 345, count / 2 is 1, so the digits land at 214, 240 and 266.
			b_2.f.a(digits[digit], 240 - (i - count / 2) * 26, 409, 1);
			value /= 10;
		}
	}
}
