package ru.pelraro.games.BattleCore;

/**
 * The game's texts live in the native game; tr returns the text for a localization id.
 */
public class Localization {

	public static native String tr(String id);
}
