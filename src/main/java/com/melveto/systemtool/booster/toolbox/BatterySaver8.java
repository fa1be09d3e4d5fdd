package com.melveto.systemtool.booster.toolbox;

/**
 * The battery saver on Android 8 (API 26) and later. The screen and its flow are BetterySaver7's;
 * what differs is below it: there ServiceClean measures the other apps' caches through
 * StorageStatsManager, as the older package-size call is gone.
 */
public class BatterySaver8 extends BetterySaver7 {
}
