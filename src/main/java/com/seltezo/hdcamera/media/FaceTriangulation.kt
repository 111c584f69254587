/*
 * Builds GPU-ready face mesh data from detected landmarks, using triangle index lists and
 * reference landmark sets read from app assets into a lazily created singleton. The load methods
 * must run first to fill the triangulation entities, while source landmark sets are read on first
 * request per type and then cached. The triangulation methods walk an entity's index list and, for
 * each referenced point, write three parallel arrays: clip-space vertices, y-flipped texture
 * coordinates from the live landmarks, and coordinates taken from the source set. The bounding
 * box, width, center and contour-scaling helpers work on the same landmarks, some in interleaved
 * x,y order and some with all x values before all y values.
 */
package com.seltezo.hdcamera.media

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.entity.FaceTriangulationEntity
import com.seltezo.hdcamera.media.entity.LandMarksEntity
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The constructor is private and the lazy delegate creates one instance on first access, so every
 * caller shares the same loaded and cached data.
 */
class FaceTriangulation private constructor(){
    companion object{

        /**
         * Type selectors accepted by the getters. Both 137 types share one triangulation but use
         * different source landmark files, and any other value falls back to the 104 data.
         */
        val FACE_TRIANGULATION_104 = 1
        val FACE_TRIANGULATION_137 = 2
        val FACE_TRIANGULATION_137_TEETH = 3

        val instance: FaceTriangulation by lazy { FaceTriangulation() }
    }


    /**
     * These stay null until load104Path or load137Path runs. The 137 entity serves both 137 types.
     */
    var faceTriangulation104Entity : FaceTriangulationEntity? = null
    var faceTriangulation137Entity : FaceTriangulationEntity? = null

    /*唇部采样点索引，104点模型*/
    val CXFaceLipsSamplePointsIndices = arrayOf(
        76, 88, 77, 88, 77, 89, 78, 89, 78, 90,
        79, 91, 79, 90, 80, 91, 80, 90, 80, 92,
        81, 91, 81, 92, 82, 92, 83, 93, 83, 92,
        84, 94, 84, 93, 85, 93, 85, 94, 85, 95,
        86, 95, 86, 94, 86, 88, 87, 95, 87, 88
    )

    /**
     * Each is filled on first request by the matching assert method and then kept for the lifetime
     * of the instance.
     */
    var sourceLandMark104 : LandMarksEntity? = null
    var sourceLandMark137 : LandMarksEntity? = null
    var sourceLandMark137teeth : LandMarksEntity? = null

    /**
     * Parses the asset JSON into a triangulation entity and replaces the current 104 entity. use
     * closes the reader, and a missing asset throws from assets.open.
     */
    fun load104Path(assetPath : String) {
        var context : Context = SystemUtils.getAppContext()
        var inputStream : InputStream = context.assets.open(assetPath)
        var inputStreamReader  =  InputStreamReader(inputStream)
        var faceTriangulationEntity = inputStreamReader.use { ExtParser.fromJson(it,FaceTriangulationEntity::class.java) }
        this.faceTriangulation104Entity = faceTriangulationEntity
    }

    /**
     * Works like load104Path but stores the entity used by both 137 types.
     */
    fun load137Path(assetPath: String) {
        var context : Context = SystemUtils.getAppContext()
        var inputStream : InputStream = context.assets.open(assetPath)
        var inputStreamReader  =  InputStreamReader(inputStream)
        var faceTriangulationEntity = inputStreamReader.use { ExtParser.fromJson(it,FaceTriangulationEntity::class.java) }
        this.faceTriangulation137Entity = faceTriangulationEntity
    }

    /**
     * Reads the 104 source landmark set from assets only while the cached value is null, so later
     * calls do no I/O.
     */
    private fun assertSourceLandMark104() {
        if(sourceLandMark104 == null) {
            var context : Context = SystemUtils.getAppContext()
            var  inputStream : InputStream = context.assets.open("triangulation/face_resource_indices_104.json")
            var inputStreamReader  =  InputStreamReader(inputStream)
            var sourceLandMark =  inputStreamReader.use { ExtParser.fromJson(it,LandMarksEntity::class.java) }
            sourceLandMark104 = sourceLandMark
        }
    }

    /**
     * Caches the 137 source set on first use, in the same way as the 104 one.
     */
    private fun assertSourceLandMark137() {
        if(sourceLandMark137 == null) {
            var context : Context = SystemUtils.getAppContext()
            var  inputStream : InputStream = context.assets.open("triangulation/face_resource_indices_137.json")
            var inputStreamReader  =  InputStreamReader(inputStream)
            var sourceLandMark =  inputStreamReader.use { ExtParser.fromJson(it,LandMarksEntity::class.java) }
            sourceLandMark137 = sourceLandMark
        }
    }

    /**
     * The teeth type gets its own cached source file even though it shares the 137 triangulation.
     */
    private fun assertSourceLandMark137teeth() {
        if(sourceLandMark137teeth == null) {
            var context : Context = SystemUtils.getAppContext()
            var  inputStream : InputStream = context.assets.open("triangulation/lip_face_landmarks_teeth.json")
            var inputStreamReader  =  InputStreamReader(inputStream)
            var sourceLandMark =  inputStreamReader.use { ExtParser.fromJson(it,LandMarksEntity::class.java) }
            sourceLandMark137teeth = sourceLandMark
        }
    }

    /**
     * Maps a type to its triangulation. The teeth type reuses the 137 index list and unknown
     * values get the 104 one, which is still null if it was never loaded.
     */
    fun getFaceTriangulationEntity(type : Int) : FaceTriangulationEntity? {
        if (type == FACE_TRIANGULATION_104) {
            return faceTriangulation104Entity
        } else if (type == FACE_TRIANGULATION_137) {
            return faceTriangulation137Entity
        } else if (type == FACE_TRIANGULATION_137_TEETH) {
            return faceTriangulation137Entity
        } else {
            return faceTriangulation104Entity
        }
    }

    /**
     * Picks the source set for a type and loads it first if needed. Unlike the triangulation, the
     * teeth type has its own file here.
     */
    fun getSourceLandmark(type : Int): LandMarksEntity? {
        var sourceLandMark : LandMarksEntity?
        if (type == FACE_TRIANGULATION_104) {
            assertSourceLandMark104()
            sourceLandMark = sourceLandMark104
        } else if (type == FACE_TRIANGULATION_137) {
            assertSourceLandMark137()
            sourceLandMark = sourceLandMark137
        } else if (type == FACE_TRIANGULATION_137_TEETH) {
            assertSourceLandMark137teeth()
            sourceLandMark = sourceLandMark137teeth
        } else {
            assertSourceLandMark104()
            sourceLandMark = sourceLandMark104
        }

        return sourceLandMark
    }

    fun getFaceTriangulationResource() {

    }

    /**
     * Builds the three mesh arrays for a subset of triangles, with pointlandmarks interleaved as
     * x,y pairs in 0..1. Each three consecutive entries of indexes form one triangle, so i / 3 is
     * the triangle number matched against targetArray. With filterNot true the listed triangles
     * are dropped; with false only they are kept. Returns an empty array when the source set is
     * missing. The triangulation entity must already be loaded, or the non-null assertions throw.
     * A passed result must already hold three arrays of the needed size.
     */
    fun getFaceLocalTriangulationFilter(pointlandmarks : FloatArray,targetArray: IntArray,filterNot :Boolean , type : Int = FACE_TRIANGULATION_104, result: Array<FloatArray>? = null): Array<FloatArray> {
        var entity = getFaceTriangulationEntity(type)
        var local : LandMarksEntity? = getSourceLandmark(type)
        if (local == null) {
            return Array(0){ floatArrayOf()}
        }
        var res: Array<FloatArray>
        var resultLength : Int
        if (filterNot) {
            var verticesLength = entity!!.indexes!!.count()
            var textuCount = targetArray.count()
            // Counts kept vertices: 300 indexes (100 triangles) minus 2 excluded triangles gives
            // 294. The sizes assume targetArray lists distinct, in-range triangle numbers.
            resultLength = (verticesLength  - textuCount * 3)
        }else {
            // Keeping only 2 triangles gives 6 vertices. Each vertex takes an x and a y, hence the
            // doubling below.
            resultLength = targetArray.count() * 3
        }
        // The three slots hold vertices, live texture coordinates and source texture coordinates.
        res = result ?: Array(3){FloatArray(resultLength  * 2)}

        var cursor : Int = 0

        var verticesResult : FloatArray = res[0]
        var texturesResult: FloatArray = res[1]
        var texturesResult2 : FloatArray = res[2]
        //顶点
        //纹理坐标
        var landMarkEntity = entity!!
        var indexes = landMarkEntity.indexes!!
        for (i in indexes.indices) {
            // In both modes, exist ends up true for triangles to skip. IntArray.contains is a
            // linear scan, so cost grows with the index count times the targetArray size.
            var exist = targetArray.contains(i / 3)//匹配当前集合
            if (!filterNot) exist = !exist
            if (exist) {
                continue
            }

            var point0 = indexes[i]
            var point1 = pointlandmarks[2 * point0 ]
            var point2 = pointlandmarks[2 * point0 + 1]


            // Maps 0..1 to -1..1 and flips y for clip space. A point at (0.25, 0.75) becomes
            // vertex (-0.5, -0.5) and texture (0.25, 0.25).
            verticesResult[cursor * 2] = 2 * point1 - 1
            //顶点坐标OPENGL 需要经过转换
            verticesResult[cursor *2 + 1] = -(2 * point2 - 1)

            texturesResult[cursor * 2] = point1
            //1 - y 用来转换OPENGL
            texturesResult[cursor * 2 + 1] = 1 - point2

            // Source coordinates are copied as stored, without the y flip applied to the live
            // ones.
            texturesResult2[cursor * 2] = local!!.landmarks!![point0*2]
            texturesResult2[cursor * 2 + 1] = local!!.landmarks!![point0*2 + 1]

            cursor++
        }
        return res;
    }

    /**
     * Runs the keep-only filter with the default 104 type and returns one rectangle per result
     * array, so three: the clip-space vertex extent, the live texture extent and the source
     * texture extent. A passed result must hold at least that many rects.
     */
    fun getFaceLocalBoundingBox(pointlandmarks104 : FloatArray, localArray: IntArray, resultTri: Array<FloatArray>?, result: Array<RectF>?): Array<RectF> {

        var boundingBoxResult = result

        var triangulation = getFaceLocalTriangulationFilter(pointlandmarks104,localArray,false, result = resultTri)

        var returnBoundingBoxResult = boundingBoxResult ?: Array(triangulation.size){RectF()}

        for(i in triangulation.indices) {
            var fsCount = triangulation.get(i)
            // The seeds start inverted so that real points replace them, but they also clamp the
            // result: left and top never exceed 1, right and bottom never drop below -1, and an
            // empty array yields (1, 1, -1, -1).
            var  left = 1.0f
            var  top = 1f
            var right = -1.0f
            var  bottom = -1.0f
            for (front in 0 until fsCount.size / 2) {
                left = min(triangulation[i][front * 2], left)
                top = min(triangulation[i][front * 2 + 1], top)

                right = max(triangulation[i][front * 2], right)
                bottom = max(triangulation[i][front * 2 + 1], bottom)

            }

            // top holds the smallest y and bottom the largest, whatever the axis direction of that
            // array.
            returnBoundingBoxResult[i].set(left, top, right, bottom)
        }

        return returnBoundingBoxResult

    }

    /**
     * Applies the same per-vertex conversion as the filtered version, but over every index in
     * order, so each array holds indexes.size * 2 floats from an interleaved landmark array.
     * Returns an empty array when either the triangulation or the source set is missing.
     */
    fun getFaceTriangulation(pointlandmarks104: FloatArray, type: Int, result: Array<FloatArray>?): Array<FloatArray> {


        val res: Array<FloatArray>
        val entity: FaceTriangulationEntity? = getFaceTriangulationEntity(type)
        val source: LandMarksEntity? = getSourceLandmark(type)
        if (entity == null || source == null) {
            return Array(0) { floatArrayOf() }
        }
        res = result ?: Array(3) { FloatArray(entity.indexes!!.size * 2) }
        val verticesResult = res[0]
        val texturesResult = res[1]
        val texturesResult2 = res[2]
        // cursor is the position in the index list and decides where output goes. The looped value
        // and both lookups give the same landmark index.
        for ((cursor, i) in entity.indexes!!.withIndex()) {
            val point0 = entity.indexes!![cursor]
            val point1 = pointlandmarks104[2 * point0]
            val point2 = pointlandmarks104[2 * point0 + 1]
            val fsindex = entity.indexes!![cursor]
            texturesResult[cursor * 2] = point1
            texturesResult[cursor * 2 + 1] = 1 - point2

            //顶点坐标OPENGL 需要经过转换
            verticesResult[cursor * 2] = 2 * point1 - 1
            verticesResult[cursor * 2 + 1] = -(2 * point2 - 1)

            texturesResult2[cursor * 2] = source.landmarks!![fsindex * 2]
            texturesResult2[cursor * 2 + 1] = source.landmarks!![fsindex * 2 + 1]
        }
        return res
    }

    /**
     * 计算左右两点的距离，再乘以比例
     */
    fun getFaceTriangulationWidth(landmarks104: FloatArray, faceTriangulationEntity: FaceTriangulationEntity?, ratio: Float): Float {
        // Here the array is planar: entity.left and entity.right index x values, and adding
        // entity.landmarks reaches the matching y. The width is the Euclidean distance times
        // ratio; for example, (0.3, 0.5) and (0.7, 0.8) are 0.5 apart, so ratio 1.2 yields 0.6. An
        // empty array or a null entity throws IllegalArgumentException.
        if (landmarks104.isEmpty() || faceTriangulationEntity == null) {
            throw(IllegalArgumentException("104点为空"))
        }

        val leftX = landmarks104[faceTriangulationEntity.left]
        val leftY = landmarks104[faceTriangulationEntity.left + faceTriangulationEntity.landmarks]

        val rightX = landmarks104[faceTriangulationEntity.right]
        val rightY = landmarks104[faceTriangulationEntity.right + faceTriangulationEntity.landmarks]
        val faceWidth = ((sqrt(((leftX - rightX).toDouble().pow(2.0) + (leftY - rightY).toDouble().pow(2.0)))) * ratio).toFloat()
        return faceWidth
    }

    /**
     * Takes the midpoint of the entity's left and right points, in the same planar layout as the
     * width. Throws IllegalArgumentException when the landmarks or the entity for the type are
     * missing, so a load method must have run first.
     */
    fun getFaceCenterPoint(landmarks104: FloatArray?, type: Int = FACE_TRIANGULATION_104): PointF {
        val entity: FaceTriangulationEntity? = getFaceTriangulationEntity(type)
        if (landmarks104 == null || landmarks104.isEmpty() || entity == null) {
            throw(IllegalArgumentException("104点为空"))
        }

        val face = PointF()
        val landmarks = entity.landmarks
        face.x = (landmarks104[entity.left] + landmarks104[entity.right]) / 2f
        face.y = (landmarks104[entity.left + landmarks] + landmarks104[entity.right + landmarks]) / 2f
        return face
    }

    /**
     * Takes the extent of all landmark sets, each planar and in pixels, and returns it as two
     * four-corner strips: clip-space vertices, then texture coordinates. The corners go left-top,
     * left-bottom, right-top, right-bottom.
     */
    fun getFaceTriangulationBoundingBox(landmarks104: Array<FloatArray>, width: Int, height: Int): Array<FloatArray> {
        val res = Array(2) { FloatArray(8) }
        val widthValue = width.toFloat()
        val heightValue = height.toFloat()
        val vertexBox = FloatArray(8)
        val textureBox = FloatArray(8)

        if (landmarks104.isEmpty()) {
            throw(IllegalArgumentException("104点为空"))
        }

        // 前半部分为x，后半部分为y
        val yOffset = landmarks104[0].size / 2
        // The seeds start at the far edges so the first point replaces them. An empty inner array
        // leaves them unchanged.
        var left = widthValue
        var top = heightValue
        var right = -1f
        var bottom = -1f

        for (landmarks in landmarks104) {
            for (index in 0 until landmarks.size / 2) {
                left = min(landmarks[index], left)
                top = min(landmarks[index + yOffset], top)

                right = max(landmarks[index], right)
                bottom = max(landmarks[index + yOffset], bottom)
            }
        }

        // Worked example with width 100, height 200 and an extent of x 25..75, y 50..150: the
        // texture corners get x 0.25/0.75 and y 0.75/0.25, and the vertex corners get x -0.5/0.5
        // and y 0.5/-0.5.
        textureBox[0] = left / widthValue
        textureBox[1] = 1 - top / heightValue

        textureBox[2] = left / widthValue
        textureBox[3] = 1 - bottom / heightValue

        textureBox[4] = right / widthValue
        textureBox[5] = 1 - top / heightValue

        textureBox[6] = right / widthValue
        textureBox[7] = 1 - bottom / heightValue

        vertexBox[0] = 2 * (left / widthValue) - 1
        vertexBox[1] = -(2 * (top / heightValue) - 1)

        vertexBox[2] = 2 * (left / widthValue) - 1
        vertexBox[3] = -(2 * (bottom / heightValue) - 1)

        vertexBox[4] = 2 * (right / widthValue) - 1
        vertexBox[5] = -(2 * (top / heightValue) - 1)

        vertexBox[6] = 2 * (right / widthValue) - 1
        vertexBox[7] = -(2 * (bottom / heightValue) - 1)

        res[0] = vertexBox
        res[1] = textureBox
        return res
    }


    /**
     * Computes the same box as the pixel overload, but for interleaved x,y values already in 0..1,
     * so nothing is divided by image size. The seeds are 1 and -1 as in getFaceLocalBoundingBox,
     * and an empty outer array throws IllegalArgumentException.
     */
    fun getFaceTriangulationBoundingBox(pointlandmarks104s: Array<FloatArray>): Array<FloatArray> {
        val res = Array(2) { FloatArray(8) }
        val vertexBox = FloatArray(8)
        val textureBox = FloatArray(8)
        val landmark = pointlandmarks104s.size / 2

        if (pointlandmarks104s.isEmpty()) {
            throw(IllegalArgumentException("104点为空"))
        }

        var left = 1.0f
        var top = 1f
        var right = -1.0f
        var bottom = -1f


        for (result in pointlandmarks104s){
            for (index in 0 until result.size / 2) {
                left = min(result[index * 2], left)
                top = min(result[index * 2 + 1], top)

                right = max(result[index * 2], right)
                bottom = max(result[index * 2 + 1], bottom)
            }
        }



        // Texture y is flipped with 1 - y, while vertex x and y map from 0..1 to -1..1 with y
        // negated.
        textureBox[0] = left
        textureBox[1] = 1 - top

        textureBox[2] = left
        textureBox[3] = 1 - bottom

        textureBox[4] = right
        textureBox[5] = 1 - top

        textureBox[6] = right
        textureBox[7] = 1 - bottom

        vertexBox[0] = 2 * (left ) - 1
        vertexBox[1] = -(2 * top  - 1)

        vertexBox[2] = 2 * left - 1
        vertexBox[3] = -(2 * bottom  - 1)

        vertexBox[4] = 2 * right - 1
        vertexBox[5] = -(2 * top - 1)

        vertexBox[6] = 2 * right - 1
        vertexBox[7] = -(2 * bottom - 1)

        res[0] = vertexBox
        res[1] = textureBox

        return res
    }
    /**
     * 归一化关键点
     */
    fun landMarkToPoint(landmarks: FloatArray, width: Int, height: Int, result: FloatArray?): FloatArray {
        // Turns a planar pixel array (all x, then all y) into interleaved normalized pairs. For
        // [10, 30, 20, 40] with width 100 and height 200, the result is [0.1, 0.1, 0.3, 0.2]. A
        // passed result must be at least as long as landmarks, and a zero width or height gives
        // infinite or NaN values.
        var resultTarget = result ?: FloatArray(landmarks.size)
        val half = landmarks.size / 2
        for (index in 0 until half) {
            resultTarget[index * 2] = (landmarks[index] / width)
            resultTarget[index * 2 + 1] = (landmarks[index + half] / height)
        }


        return resultTarget
    }

    /**
     * 两两插值
     */
    fun sampleTextureCoordinatesBetweenVertexIndices(indices: IntArray, pointLandMark: FloatArray): FloatArray {
        // indices is read as pairs of point numbers into an interleaved array, and each pair
        // yields its midpoint with y flipped by 1 - y. Points (0.2, 0.4) and (0.4, 0.6) give (0.3,
        // 0.5). The 50-entry lip table gives 25 points, and an odd trailing index is ignored.
        val count = indices.size / 2
        val pointCount = pointLandMark.size / 2
        var result = FloatArray(count * 2)

        for (index in 0 until count) {
            val indexFirst = indices[index * 2]
            val indexSecond = indices[index * 2 + 1]

            var texturePointFirst = PointF(pointLandMark[indexFirst * 2 ], pointLandMark[indexFirst * 2 + 1])
            var texturePointSecond = PointF(pointLandMark[indexSecond * 2 ], pointLandMark[indexSecond * 2 + 1])
            var texturePoint = PointF(0.5f * (texturePointFirst.x + texturePointSecond.x), 0.5f * (texturePointFirst.y + texturePointSecond.y))

            result[index * 2] = texturePoint.x
            result[index * 2 + 1] = 1 - texturePoint.y
        }
        return result
    }

    /**
     * 按照比例调整脸部轮廓点的坐标
     */
    fun transformLandMark104Points(landmarks104: FloatArray?, result: FloatArray?): FloatArray? {
        // Returns the same array object, untouched, when it is null or empty, or when the 104
        // triangulation is not loaded.
        if (landmarks104 == null || landmarks104.size == 0 || this.faceTriangulation104Entity == null) {
            return landmarks104
        }


        var facetrianlation = faceTriangulation104Entity!!

        var leftIndex = facetrianlation.left
        var rightIndex = facetrianlation.right
        var landMarkIndex = facetrianlation.landmarks


        // Elements 0 and 104 are the x and y of point 0, and 18 and 122 those of point 18, when
        // 104 x values precede the y values. Their midpoint is the center the contour points are
        // scaled around.
        var leftPoint = PointF(landmarks104[0], landmarks104[104])
        var rightPoint = PointF(landmarks104[18], landmarks104[122])
        var averagePoint =  PointF((leftPoint.x  + rightPoint.x) / 2, (leftPoint.y + rightPoint.y) / 2)


        var target = result ?: FloatArray(landmarks104.size)
        var cursor = 0;
        //拷贝数据
        for (item in landmarks104) {
            var pointItem = item
            //应用比例
            if (cursor > rightIndex || cursor < leftIndex) {
                if (cursor in (landMarkIndex + leftIndex)..(rightIndex + landMarkIndex)) {
                    var ratio = getRatio(cursor - landMarkIndex)
                    // x * ratio + c * (1 - ratio) equals c + (x - c) * ratio, which moves the
                    // point away from the center. With ratio 1.12, x 0.2 and center 0.5, the
                    // result is 0.164.
                    pointItem = (pointItem * ratio + averagePoint.y * (1 - ratio)).toFloat()
                }
            } else {
                var ratio = getRatio(cursor)
                pointItem = (pointItem * ratio + averagePoint.x * (1 - ratio)).toFloat()
            }
            target[cursor] = pointItem
            cursor++
        }


        return target
    }

    /**
     * 根据索引轴 返回缩放的比例
     */
    private fun getRatio(indexAxial: Int): Double {
        // The ratio is 1.12 at positions 0 and 18 and falls linearly to 1.0 at 8, 9 and 10, so
        // position 4 gives 1.06. Past 18 it keeps rising: position 26 gives 1.24.
        var result: Double = 1.0
        if (indexAxial < 9) {
            result = 1.0 + (1.0 - indexAxial / 8.0) * 0.12
        } else if (indexAxial > 9) {
            result = 1.0 + (1.0 - (18 - indexAxial) / 8.0) * 0.12
        }
        return result
    }

}
