package com.seltezo.hdcamera.media

// Ids of the makeup list: no selection, the remove-makeup entry, and the layer keys the statistics report.
object MakeupIds {
    const val NONE = ""
    private const val REMOVE_MAKEUP = "remove_makeup"

    fun getRemoveMakeupId(): String = REMOVE_MAKEUP

    object MakeupResetIdProvider {
        fun getResetId(): String = REMOVE_MAKEUP
        fun primaryResetId(): String = REMOVE_MAKEUP
        fun secondaryResetId(): String = NONE
        fun firstMakeupLayerId(): String = MediaConfig.MakeupLayerKey.lips()
        fun secondMakeupLayerId(): String = MediaConfig.MakeupLayerKey.eye()
        fun thirdMakeupLayerId(): String = MediaConfig.MakeupLayerKey.eyeBrow()
        fun fourthMakeupLayerId(): String = MediaConfig.MakeupLayerKey.blush()
        fun fifthMakeupLayerId(): String = MediaConfig.MakeupLayerKey.pupil()
        fun sixthMakeupLayerId(): String = MediaConfig.MakeupLayerKey.eyesArea()
        fun shortFaceLayerId(): String = MediaConfig.MakeupLayerKey.shadow()
    }
}
