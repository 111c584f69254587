package com.seltezo.hdcamera.media.utils

// Face shapes FaceShapeHelper tells apart; the ordinal is the number stored in a user's shape history.
enum class FaceShapeType {
    CXFaceShapeUnknown,
    CXFaceShapeRound,
    CXFaceShapeSquare,
    CXFaceShapeOblong,
    CXFaceShapeDiamond,
    CXFaceShapePear,
    CXFaceShapeEgg,
    CXFaceShapeHeart
}
