/*
 * Converts beauty style string ids to BeautyStyleType int codes and back, and both directions fall
 * back to the auto style. The eight ids from CUSTOM to NATURAL round-trip unchanged. NONE and
 * DEFAULT have no branch of their own, so they resolve to AUTO.
 */
package com.seltezo.hdcamera.gui.style

object BeautyStyleID {
    val NONE = ""
    val CUSTOM = "custom"
    val AUTO = "auto"
    val GIRLY = "girly"
    val LOLI = "loli2"
    val POWER = "power"
    val YOUTH = "youth"
    val ELF = "elf"
    val NATURAL = "natural"
    val DEFAULT = "default"
    /**
     * These ordinal aliases cover seven styles, from AUTO to NATURAL, and CUSTOM has no position
     * among them.
     */
    val FIRST_STYLE = AUTO
    val SECOND_STYLE = GIRLY
    val THIRD_STYLE = LOLI
    val FOURTH_STYLE = POWER
    val FIFTH_STYLE = YOUTH
    val SIXTH_STYLE = ELF
    val SEVENTH_STYLE = NATURAL

    fun getFullAdaptStyle() = BeautyStyleType.AUTO
    fun getLightAdaptStyle() = BeautyStyleType.NATURAL

    // Unknown ids fall back to the auto style
    fun getStyle(id: String): Int {
        // For example, getStyle(DEFAULT) returns BeautyStyleType.AUTO, and getStyleId on that
        // value gives "auto", not "default".
        return when (id) {
            CUSTOM -> BeautyStyleType.CUSTOM
            AUTO -> BeautyStyleType.AUTO
            GIRLY -> BeautyStyleType.GIRLY
            LOLI -> BeautyStyleType.LOLI
            POWER -> BeautyStyleType.POWER
            YOUTH -> BeautyStyleType.YOUTH
            ELF -> BeautyStyleType.ELF
            NATURAL -> BeautyStyleType.NATURAL
            else -> BeautyStyleType.AUTO
        }
    }

    // Unknown styles fall back to the auto id
    fun getStyleId(id: Int): String {
        return when (id) {
            BeautyStyleType.CUSTOM -> CUSTOM
            BeautyStyleType.AUTO -> AUTO
            BeautyStyleType.GIRLY -> GIRLY
            BeautyStyleType.LOLI -> LOLI
            BeautyStyleType.POWER -> POWER
            BeautyStyleType.YOUTH -> YOUTH
            BeautyStyleType.ELF -> ELF
            BeautyStyleType.NATURAL -> NATURAL
            else -> AUTO
        }
    }
}
