/*
 * Classifies a face shape from landmark coordinates, where each point's x sits at index i and its
 * y at index i + 137. getFaceShape derives distances, their ratios and three angles from a few
 * landmarks, then walks a decision tree to pick a FaceShapeType. getFaceShapeNum returns that
 * result's enum ordinal, and getFaceShapeDescription turns a type into a Chinese label.
 */
package com.seltezo.hdcamera.media.utils

import android.graphics.PointF

import com.seltezo.hdcamera.foundation.util.MathUtils

object FaceShapeHelper{

    fun getFaceShape(fs: FloatArray?): FaceShapeType {
        if (fs == null || fs.size == 0) {
            return FaceShapeType.CXFaceShapeUnknown
        }

        // A non-empty array must reach index 208, since landmark 71 reads its y at 71 + 137;
        // shorter arrays throw ArrayIndexOutOfBoundsException.
        val leftEyebrowWidth = getDistance(fs, 15, 7)//眉毛左端到左眼内眼角距离
        val eyeDistance = getDistance(fs, 13, 9) //两眼之间距离
        val rightEyebrowWidth = getDistance(fs, 19, 3)//眉毛右端到右眼内眼角距离
        val faceTrapeziumHeight = getDistance(fs, 0, 11)//面相主干梯形高度
        // Plain float division, so a zero eyebrow width yields infinity or NaN instead of an
        // exception. A height of 140 against a width of 100 gives 1.4, which passes the >= 1.4
        // checks below.
        val faceLongRatio = faceTrapeziumHeight / leftEyebrowWidth//faceLongRatio 越大 脸越长,越接近于椭圆形或者心形或鸭蛋形
        val chinRatio = getDistance(fs, 71, 0) / faceTrapeziumHeight //下巴占脸的比例 chinRatio 越大 下巴越大 越接近于圆形

        // 夹角
        val p13 = getPointF(fs, 13)
        val p15 = getPointF(fs, 15)
        val p19 = getPointF(fs, 19)
        val v1 = Vector2(p13.x - p15.x, p13.y - p15.y).normalize()
        val v2 = Vector2(p19.x - p15.x, p19.y - p15.y).normalize()
        // acos of the dot product of the two normalized directions gives radians, and dividing by
        // 2π then multiplying by 360 converts that to degrees; opposite directions have a dot of
        // -1 and give 180 degrees.
        val angleUpEye = Math.acos((v1.dot(v2)).toDouble()) / (2 * Math.PI)
        val angle = (angleUpEye * 360).toFloat()

        // 是否下巴方正
        val p0 = getPointF(fs, 0)
        val p71 = getPointF(fs, 71)
        val p20 = getPointF(fs, 20)
        val p2 = getPointF(fs, 2)
        val v0 = Vector2(p15.x - p0.x, p15.y - p0.y)
        val v71 = Vector2(p71.x - p0.x, p71.y - p0.y)
        val radian = Math.acos((v0.normalize().dot(v71.normalize())).toDouble()) / (Math.PI * 2)
        // degree is 90 minus the angle at point 0 between points 15 and 71, so an angle of 50
        // gives 40, which is below the 45 that selects the heart shape.
        val degree = (90 - radian * 360).toFloat()
        val v20 = Vector2(p20.x - p0.x, p20.y - p0.y)
        val v2_l = Vector2(p2.x - p0.x, p2.y - p0.y)
        val jawRadian =
            Math.acos((v20.normalize().dot(v2_l.normalize())).toDouble()) / (Math.PI * 2)
        val jawDegreen = (jawRadian * 360).toFloat()
        val isSquare = if (jawDegreen > 145) 1 else 0 // 下巴方正

        //长脸和宽脸是相对比例
        if (angle > 150) {
            if (eyeDistance > leftEyebrowWidth && eyeDistance > rightEyebrowWidth) {
                //双眼跨度比较大,两眉毛之间跨度比较小,两眉毛左右两端较下垂
                //此类脸型比较接近鹅蛋脸，长脸
                // 如果下巴太方正 变成方脸
                return if (isSquare == 1) {
                    FaceShapeType.CXFaceShapeSquare
                } else if (degree < 45) {//接近心形脸
                    FaceShapeType.CXFaceShapeHeart
                } else {//接近鹅蛋脸
                    FaceShapeType.CXFaceShapeEgg
                }
            } else if (rightEyebrowWidth > leftEyebrowWidth && rightEyebrowWidth > eyeDistance) {
                //双眼跨度比较小,两眉毛之间跨度比较大,说明下巴比较尖 瓜子脸
                // 如果下巴太方正 变成方脸
                return if (isSquare == 1) {
                    FaceShapeType.CXFaceShapeSquare
                } else {
                    FaceShapeType.CXFaceShapePear
                }

            } else {
                if (faceLongRatio >= 1.4) {
                    // 如果下巴太方正 变成方脸
                    return if (isSquare == 1) {
                        FaceShapeType.CXFaceShapeSquare
                    } else if (chinRatio > 0.35) {
                        FaceShapeType.CXFaceShapeOblong//长方形
                    } else {
                        FaceShapeType.CXFaceShapeEgg
                    }

                } else {
                    // 如果下巴太方正 变成方脸
                    return if (isSquare == 1) {
                        FaceShapeType.CXFaceShapeSquare
                    } else if (degree < 45) {//接近心形脸
                        FaceShapeType.CXFaceShapeHeart
                    } else {//接近圆形脸
                        FaceShapeType.CXFaceShapeRound
                    }
                }

            }

        }

        // Here the length ratio is checked first, so a square jaw yields Diamond only when
        // faceLongRatio is below 1.4, and this path never returns Square.
        return if (faceLongRatio >= 1.4) {
            FaceShapeType.CXFaceShapeOblong
        } else if (isSquare == 1) {
            FaceShapeType.CXFaceShapeDiamond
        } else {
            FaceShapeType.CXFaceShapeEgg
        }
    }

    fun getFaceShapeNum(fs: FloatArray?): Int {
        // The number follows the declaration order of FaceShapeType, so reordering that enum
        // changes it; null or empty input gives the ordinal of CXFaceShapeUnknown.
        return getFaceShape(fs).ordinal
    }

    fun getFaceShapeDescription(faceShapeType: FaceShapeType): String {
        // Types without a case here, including CXFaceShapeUnknown, fall to the else branch and
        // give N/A.
        return when (faceShapeType) {
            FaceShapeType.CXFaceShapeRound          -> "圆形"
            FaceShapeType.CXFaceShapeSquare         -> "方形"
            FaceShapeType.CXFaceShapeOblong         -> "长形"
            FaceShapeType.CXFaceShapeDiamond        -> "钻石"
            FaceShapeType.CXFaceShapePear         -> "梨"
            FaceShapeType.CXFaceShapeEgg         -> "鹅蛋"
            FaceShapeType.CXFaceShapeHeart         -> "心形"
            else         -> "N/A"
        }
    }

    private fun getPointF(fs: FloatArray, index: Int): PointF {
        return PointF(fs[index], fs[index + 137])
    }

    private fun getDistance(fs: FloatArray, index1: Int, index2: Int): Float {
        return MathUtils.distance(fs[index1], fs[index1 + 137], fs[index2], fs[index2 + 137])
    }
}
