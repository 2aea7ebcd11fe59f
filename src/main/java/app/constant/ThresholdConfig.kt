/*
 * Three integer thresholds in descending order, large to small, each 100 apart.
 */
package app.constant

object ThresholdConfig {
    const val largeThreshold = 1600
    const val mediumThreshold = 1500
    const val smallThreshold = 1400
}
