/*
 * Static fields for progress and settings that the scenes, SaveManager and SceneController read
 * and write directly, with no copies kept elsewhere.
 */
package com.belvaren.Destroyer.core;

/**
 * The game's shared state. Level slots are stage * 20 + level.
 */
public final class GameData
{
	public static String mainSprite = "image/sprite.png";
	public static int levelProgress;
	public static int milestoneReached;
	public static int soundOn = 1; // 1 = on
	public static int musicOn = 1; // 1 = on
	public static int selectedStage;
	public static int currentLevel;
	/**
	 * 160 slots, 20 per stage for 8 stages; stage 1 level 5 is slot 25.
	 */
	public static int[] levelStars = new int[160];
	public static int[] levelScores = new int[160];
	/** Stars a stage needs. */
	public static final int[] stageRequirements = { 0, 15, 35, 60, 90, 125, 165, 210 };
	public static int[] resultSeen = new int[4];
}
