/* Stand-in for the face SDK's native libraries (mmcv, mmcv_api_*, gnustl_shared, WelnoTecBase): one JNI library. */
/* It answers every wrapper under com.welnotec. A frame that isn't one flat colour holds one face in its middle;
 * its points, angles, age, gender and features are computed from the frame's pixels, and it keeps its tracking id
 * while its features stay those of the tracked face. Calls the jobs don't reach find nothing. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define GRID 16
#define POINTS 96

typedef struct {
    int loaded;
    int last_id;
    float tracked[GRID * GRID];
} Handle;

/* Tracking ids go on across processors: a face that a new processor finds is not one an earlier processor tracked. */
static int next_id;

typedef struct {
    int width, height, step, format, bpp, len;
    uint8_t *data;
} Frame;

/* ---- fields ---- */

static jobject obj_field(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    return f ? (*env)->GetObjectField(env, o, f) : NULL;
}

static void set_obj_field(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    if (f) (*env)->SetObjectField(env, o, f, v);
}

static jint int_field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    return f ? (*env)->GetIntField(env, o, f) : 0;
}

static void set_int_field(JNIEnv *env, jobject o, const char *name, jint v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    if (f) (*env)->SetIntField(env, o, f, v);
}

static jboolean bool_field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "Z");
    return f ? (*env)->GetBooleanField(env, o, f) : JNI_FALSE;
}

static jfloat float_field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "F");
    return f ? (*env)->GetFloatField(env, o, f) : 0.f;
}

static jfloatArray new_floats(JNIEnv *env, const float *v, int n) {
    jfloatArray a = (*env)->NewFloatArray(env, n);
    if (a) (*env)->SetFloatArrayRegion(env, a, 0, n, v);
    return a;
}

/* Copies a float[] of at most max values; returns how many. */
static int get_floats(JNIEnv *env, jfloatArray a, float *out, int max) {
    if (!a) return 0;
    int n = (*env)->GetArrayLength(env, a);
    if (n > max) n = max;
    (*env)->GetFloatArrayRegion(env, a, 0, n, out);
    return n;
}

/* ---- frames ---- */

static int load_frame(JNIEnv *env, jobject jframe, Frame *f) {
    memset(f, 0, sizeof(*f));
    if (!jframe) return 0;
    jbyteArray data = (jbyteArray) obj_field(env, jframe, "data_ptr_", "[B");
    f->width = int_field(env, jframe, "width_");
    f->height = int_field(env, jframe, "height_");
    f->step = int_field(env, jframe, "step_");
    f->format = int_field(env, jframe, "format_");
    if (!data || f->width <= 0 || f->height <= 0) return 0;
    f->len = (*env)->GetArrayLength(env, data);
    int declared = int_field(env, jframe, "data_len_");
    if (declared > 0 && declared < f->len) f->len = declared;
    f->bpp = f->format == 4 ? 4 : f->format == 17 ? 1 : (f->step >= f->width ? f->step / f->width : 1);
    if (f->bpp < 1 || f->bpp > 4) f->bpp = 1;
    if (f->step < f->width * f->bpp) f->step = f->width * f->bpp;
    if ((long) f->step * f->height > f->len) f->height = f->len / f->step;
    if (f->height <= 0) return 0;
    f->data = malloc(f->len);
    if (!f->data) return 0;
    (*env)->GetByteArrayRegion(env, data, 0, f->len, (jbyte *) f->data);
    return 1;
}

static void free_frame(Frame *f) {
    free(f->data);
    f->data = NULL;
}

static int luma(const Frame *f, int x, int y) {
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    if (x >= f->width) x = f->width - 1;
    if (y >= f->height) y = f->height - 1;
    const uint8_t *p = f->data + (long) y * f->step + (long) x * f->bpp;
    return f->bpp >= 3 ? (77 * p[0] + 150 * p[1] + 29 * p[2]) >> 8 : p[0];
}

/* A point of the frame turned q quarters clockwise (then mirrored if flip) in the w x h frame it was turned from. */
static void to_raw(int q, int flip, int w, int h, float x, float y, float *rx, float *ry) {
    if (flip) x = (q % 2 ? h : w) - x;
    *rx = q == 0 ? x : q == 1 ? y : q == 2 ? w - x : w - y;
    *ry = q == 0 ? y : q == 1 ? h - x : q == 2 ? h - y : x;
}

/* Turns the frame upright as the params say (rotate_degree_ clockwise, then mirrored if fliped_show_), as brightness. */
static int turn_frame(Frame *f, int q, int flip) {
    Frame t = {q % 2 ? f->height : f->width, q % 2 ? f->width : f->height, 0, 0, 1, 0, NULL};
    t.step = t.width;
    t.len = t.width * t.height;
    if (!(t.data = malloc(t.len))) return 0;
    for (int y = 0; y < t.height; y++)
        for (int x = 0; x < t.width; x++) {
            float rx, ry;
            to_raw(q, flip, f->width, f->height, x + 0.5f, y + 0.5f, &rx, &ry);
            t.data[y * t.width + x] = (uint8_t) luma(f, (int) rx, (int) ry);
        }
    free_frame(f);
    *f = t;
    return 1;
}

/* One flat colour: every pixel (and, for NV21, every chroma pair) equals the first. */
static int is_flat(const Frame *f) {
    for (int y = 0; y < f->height; y++) {
        const uint8_t *row = f->data + (long) y * f->step;
        for (int x = 0; x < f->width; x++)
            if (memcmp(row + (long) x * f->bpp, f->data, f->bpp) != 0) return 0;
    }
    if (f->format == 17) {
        long start = (long) f->step * f->height;
        for (long i = start + 2; i + 1 < f->len && i < start + (long) f->step * (f->height / 2); i += 2)
            if (f->data[i] != f->data[start] || f->data[i + 1] != f->data[start + 1]) return 0;
    }
    return 1;
}

/* The face every non-flat frame holds: the middle of the frame, as x1, y1, x2, y2. */
static void face_rect(const Frame *f, float r[4]) {
    r[0] = f->width * 0.3f;
    r[1] = f->height * 0.25f;
    r[2] = f->width * 0.7f;
    r[3] = f->height * 0.75f;
}

/* Mean brightness of GRID x GRID cells over the parallelogram from o along the sides a (across) and b (down). */
static void grid_at(const Frame *f, const float o[2], const float a[2], const float b[2], uint8_t g[GRID * GRID]) {
    for (int j = 0; j < GRID; j++)
        for (int i = 0; i < GRID; i++) {
            int sum = 0;
            for (int v = 0; v < 4; v++)
                for (int u = 0; u < 4; u++) {
                    float s = (i + (u + 0.5f) / 4) / GRID, t = (j + (v + 0.5f) / 4) / GRID;
                    sum += luma(f, (int) (o[0] + s * a[0] + t * b[0]), (int) (o[1] + s * a[1] + t * b[1]));
                }
            g[j * GRID + i] = (uint8_t) (sum / 16);
        }
}

/* Mean brightness of GRID x GRID cells over the rect. */
static void grid(const Frame *f, const float r[4], uint8_t g[GRID * GRID]) {
    float o[2] = {r[0], r[1]}, a[2] = {r[2] - r[0], 0}, b[2] = {0, r[3] - r[1]};
    grid_at(f, o, a, b, g);
}

/* The grid over the face that n points (all x, then all y) go round, along the face's own axes: from its middle to
 * its first point (across) and to the point a quarter round (down), whichever way the frame holds it. */
static void face_grid(const Frame *f, const float *p, int n, uint8_t g[GRID * GRID]) {
    int half = n / 2;
    float cx = 0, cy = 0;
    for (int k = 0; k < half; k++) {
        cx += p[k] / half;
        cy += p[half + k] / half;
    }
    float a[2] = {2 * (p[0] - cx), 2 * (p[half] - cy)}, b[2] = {2 * (p[half / 4] - cx), 2 * (p[half + half / 4] - cy)};
    float o[2] = {cx - a[0] / 2 - b[0] / 2, cy - a[1] / 2 - b[1] / 2};
    grid_at(f, o, a, b, g);
}

/* Mean of the cells in columns [i0, i1) and rows [j0, j1). */
static float part(const uint8_t g[GRID * GRID], int i0, int i1, int j0, int j1) {
    float s = 0;
    for (int j = j0; j < j1; j++)
        for (int i = i0; i < i1; i++) s += g[j * GRID + i];
    return s / ((i1 - i0) * (j1 - j0));
}

/* Yaw, pitch and roll in degrees from how the brightness leans across the face. */
static void angles(const uint8_t g[GRID * GRID], float e[3]) {
    int h = GRID / 2;
    e[0] = (part(g, h, GRID, 0, GRID) - part(g, 0, h, 0, GRID)) / 255.f * 40.f;
    e[1] = (part(g, 0, GRID, h, GRID) - part(g, 0, GRID, 0, h)) / 255.f * 40.f;
    e[2] = ((part(g, 0, h, 0, h) + part(g, h, GRID, h, GRID)) - (part(g, h, GRID, 0, h) + part(g, 0, h, h, GRID))) / 510.f * 30.f;
}

/* 96 points round the face (all x, then all y), turned by its roll and moved by yaw and pitch. */
static void landmarks(const float r[4], const float e[3], float p[2 * POINTS]) {
    float cx = (r[0] + r[2]) / 2 + e[0] / 90.f * (r[2] - r[0]), cy = (r[1] + r[3]) / 2 + e[1] / 90.f * (r[3] - r[1]);
    float rx = (r[2] - r[0]) / 2, ry = (r[3] - r[1]) / 2, roll = e[2] * (float) M_PI / 180.f;
    for (int k = 0; k < POINTS; k++) {
        float a = 2 * (float) M_PI * k / POINTS, s = k % 2 ? 0.6f : 1.f;
        float dx = rx * s * cosf(a), dy = ry * s * sinf(a);
        p[k] = cx + dx * cosf(roll) - dy * sinf(roll);
        p[POINTS + k] = cy + dx * sinf(roll) + dy * cosf(roll);
    }
}

/* The bounding box of points laid out as all x then all y, inside the frame. */
static int points_rect(const Frame *f, const float *p, int n, float r[4]) {
    int half = n / 2;
    if (half < 1) return 0;
    r[0] = r[2] = p[0];
    r[1] = r[3] = p[half];
    for (int k = 0; k < half; k++) {
        r[0] = fminf(r[0], p[k]);
        r[2] = fmaxf(r[2], p[k]);
        r[1] = fminf(r[1], p[half + k]);
        r[3] = fmaxf(r[3], p[half + k]);
    }
    r[0] = fmaxf(r[0], 0);
    r[1] = fmaxf(r[1], 0);
    r[2] = fminf(r[2], f->width);
    r[3] = fminf(r[3], f->height);
    return r[2] - r[0] >= 1 && r[3] - r[1] >= 1;
}

/* Features: the grid less its mean, of unit length (all zero for an even face). */
static void features(const uint8_t *g, int n, float *out) {
    float mean = 0, norm = 0;
    for (int k = 0; k < n; k++) mean += g[k];
    mean /= n;
    for (int k = 0; k < n; k++) {
        out[k] = g[k] - mean;
        norm += out[k] * out[k];
    }
    norm = sqrtf(norm);
    for (int k = 0; k < n; k++) out[k] = norm > 0 ? out[k] / norm : 0;
}

void face_landmarks_104(const float r[4], const float e[3], float out[208]);
void face_landmarks_137(const float r[4], const float e[3], float out[274]);

static jobject new_face(JNIEnv *env, int id, const float r[4], const float e[3], const float *pts, const float *orig) {
    jclass c = (*env)->FindClass(env, "com/welnotec/SingleFaceInfo");
    if (!c) return NULL;
    jobject face = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    if (!face) return NULL;
    set_int_field(env, face, "tracking_id_", id);
    set_obj_field(env, face, "face_rect_", "[F", new_floats(env, r, 4));
    set_obj_field(env, face, "euler_angles_", "[F", new_floats(env, e, 3));
    set_obj_field(env, face, "landmarks_96_", "[F", new_floats(env, pts, 2 * POINTS));
    set_obj_field(env, face, "orig_landmarks_96_", "[F", new_floats(env, orig, 2 * POINTS));
    float m104[208], m137[274];
    face_landmarks_104(r, e, m104);
    face_landmarks_137(r, e, m137);
    set_obj_field(env, face, "landmarks_104_", "[F", new_floats(env, m104, 208));
    set_obj_field(env, face, "landmarks_137_", "[F", new_floats(env, m137, 274));
    return face;
}

static jlong create(void) {
    return (jlong) (intptr_t) calloc(1, sizeof(Handle));
}

static void release(jlong ptr) {
    free((void *) (intptr_t) ptr);
}

/* A model loads when its data could be read. */
static jboolean load(jlong ptr, JNIEnv *env, jbyteArray model) {
    Handle *h = (Handle *) (intptr_t) ptr;
    h->loaded = model && (*env)->GetArrayLength(env, model) > 0;
    return h->loaded ? JNI_TRUE : JNI_FALSE;
}

/* ---- wrappers that find nothing ---- */

#define CREATE_RELEASE(cls) \
    JNIEXPORT jlong JNICALL Java_com_welnotec_##cls##_nativeCreate(JNIEnv *env, jclass c) { return create(); } \
    JNIEXPORT void JNICALL Java_com_welnotec_##cls##_nativeRelease(JNIEnv *env, jclass c, jlong p) { release(p); }
#define LOAD1(cls) \
    JNIEXPORT jboolean JNICALL Java_com_welnotec_##cls##_nativeLoadModel(JNIEnv *env, jclass c, jlong p, jbyteArray m) { return load(p, env, m); }
#define LOAD3(cls) \
    JNIEXPORT jboolean JNICALL Java_com_welnotec_##cls##_nativeLoadModel(JNIEnv *env, jclass c, jlong p, jbyteArray a, jbyteArray b, jbyteArray d) { \
        return load(p, env, a) && (!b || load(p, env, b)) && (!d || load(p, env, d)); }
#define NOTHING3(cls) \
    JNIEXPORT jboolean JNICALL Java_com_welnotec_##cls##_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject a, jobject b, jobject d) { return JNI_FALSE; }
#define RESET(cls) \
    JNIEXPORT void JNICALL Java_com_welnotec_##cls##_nativeReset(JNIEnv *env, jclass c, jlong p) { ((Handle *) (intptr_t) p)->last_id = 0; }

CREATE_RELEASE(coupleface_CoupleFace) LOAD3(coupleface_CoupleFace) NOTHING3(coupleface_CoupleFace)
CREATE_RELEASE(datarecycle_DataRecycle) LOAD1(datarecycle_DataRecycle) NOTHING3(datarecycle_DataRecycle)
CREATE_RELEASE(faceregister_FaceRegister) LOAD1(faceregister_FaceRegister) NOTHING3(faceregister_FaceRegister) RESET(faceregister_FaceRegister)
CREATE_RELEASE(facescanner_FaceScanner) LOAD1(facescanner_FaceScanner) NOTHING3(facescanner_FaceScanner) RESET(facescanner_FaceScanner)
CREATE_RELEASE(hairseg_HairSeg) LOAD1(hairseg_HairSeg) NOTHING3(hairseg_HairSeg) RESET(hairseg_HairSeg)
CREATE_RELEASE(lipseg_ClipSeg) LOAD1(lipseg_ClipSeg) NOTHING3(lipseg_ClipSeg)
CREATE_RELEASE(rmbdetect_RMBDetect) LOAD1(rmbdetect_RMBDetect) NOTHING3(rmbdetect_RMBDetect)
CREATE_RELEASE(facerig_FaceRig) LOAD3(facerig_FaceRig)
CREATE_RELEASE(faceswap_GetImgMask)
CREATE_RELEASE(beauty_RotateFace)
CREATE_RELEASE(beauty_BeautyProcessor)
CREATE_RELEASE(videoprocessor_VideoProcessor)
CREATE_RELEASE(faceattributes_FaceAge) LOAD1(faceattributes_FaceAge)
CREATE_RELEASE(faceattributes_FaceGender) LOAD1(faceattributes_FaceGender)
CREATE_RELEASE(facefeatures_FaceFeatures) LOAD1(facefeatures_FaceFeatures)
CREATE_RELEASE(segmentation_Segmentation) LOAD1(segmentation_Segmentation)
CREATE_RELEASE(facerecog4pet_FaceRecog4Pet) LOAD3(facerecog4pet_FaceRecog4Pet)

JNIEXPORT jboolean JNICALL Java_com_welnotec_facerig_FaceRig_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jbyteArray style, jobject info) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_facerig_FaceRig_nativeDetectMeanFace(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jobject info) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_faceswap_GetImgMask_nativeGetImgMask(JNIEnv *env, jclass c, jlong p, jobject params, jobject info) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_facerecog4pet_FaceRecog4Pet_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jobject info) {
    set_int_field(env, info, "ret_state_", -1);
    return JNI_FALSE;
}

JNIEXPORT jfloatArray JNICALL Java_com_welnotec_facerecog4pet_FaceRecog4Pet_nativeGetFeature(JNIEnv *env, jclass c, jlong p) {
    return NULL;
}

/* ---- face detection ---- */

JNIEXPORT jboolean JNICALL Java_com_welnotec_videoprocessor_VideoProcessor_nativeLoadModel(JNIEnv *env, jclass c, jlong p, jbyteArray model, jbyteArray param) {
    return load(p, env, model) && load(p, env, param);
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_videoprocessor_VideoProcessor_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject jframe, jobject params, jobject info) {
    Handle *h = (Handle *) (intptr_t) p;
    Frame f;
    if (!info || !load_frame(env, jframe, &f)) return JNI_FALSE;
    jclass faceClass = (*env)->FindClass(env, "com/welnotec/SingleFaceInfo");
    jobjectArray faces;
    if (is_flat(&f)) {
        h->last_id = 0;
        faces = (*env)->NewObjectArray(env, 0, faceClass, NULL);
    } else {
        float r[4], e[3], pts[2 * POINTS], orig[2 * POINTS];
        uint8_t g[GRID * GRID];
        int w = f.width, ht = f.height, q = params ? (int_field(env, params, "rotate_degree_") / 90 % 4 + 4) % 4 : 0;
        int flip = params && bool_field(env, params, "fliped_show_");
        if (!turn_frame(&f, q, flip)) {
            free_frame(&f);
            return JNI_FALSE;
        }
        face_rect(&f, r);
        grid(&f, r, g);
        angles(g, e);
        landmarks(r, e, pts);
        for (int k = 0; k < POINTS; k++) to_raw(q, flip, w, ht, pts[k], pts[POINTS + k], &orig[k], &orig[POINTS + k]);
        float v[GRID * GRID], d = 0;
        features(g, GRID * GRID, v);
        for (int k = 0; k < GRID * GRID; k++) d += (v[k] - h->tracked[k]) * (v[k] - h->tracked[k]);
        /* a face whose features are as far from the tracked face's as CompareFeatures' 0.5 (cosine 0.95) is another face */
        if (!h->last_id || d > 0.1f) h->last_id = ++next_id;
        memcpy(h->tracked, v, sizeof v);
        faces = (*env)->NewObjectArray(env, 1, faceClass, new_face(env, h->last_id, r, e, pts, orig));
    }
    free_frame(&f);
    set_obj_field(env, info, "facesinfo_", "[Lcom/welnotec/SingleFaceInfo;", faces);
    return JNI_TRUE;
}

/* ---- age and gender of the face at coord_96pt_ ---- */

static int attribute_grid(JNIEnv *env, jobject jframe, jobject params, uint8_t g[GRID * GRID]) {
    Frame f;
    float pts[2 * POINTS], r[4];
    if (!params || !load_frame(env, jframe, &f)) return 0;
    int n = get_floats(env, (jfloatArray) obj_field(env, params, "coord_96pt_", "[F"), pts, 2 * POINTS);
    int ok = !is_flat(&f) && points_rect(&f, pts, n, r);
    if (ok) face_grid(&f, pts, n, g);
    free_frame(&f);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_faceattributes_FaceAge_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jobject info) {
    uint8_t g[GRID * GRID];
    if (!info || !attribute_grid(env, frame, params, g)) return JNI_FALSE;
    float mean = part(g, 0, GRID, 0, GRID), var = 0;
    for (int k = 0; k < GRID * GRID; k++) var += (g[k] - mean) * (g[k] - mean);
    int age = 16 + (int) (mean * 30 / 255) + (int) (sqrtf(var / (GRID * GRID)) * 20 / 128);
    set_int_field(env, info, "ret_age_", age);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_faceattributes_FaceGender_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jobject info) {
    uint8_t g[GRID * GRID];
    if (!info || !attribute_grid(env, frame, params, g)) return JNI_FALSE;
    set_int_field(env, info, "ret_state_", part(g, 0, GRID, 0, GRID / 2) > part(g, 0, GRID, GRID / 2, GRID) ? 0 : 1);
    return JNI_TRUE;
}

/* ---- face features ---- */

/* The grid of each face given by multi_landmarks_96_; returns the number of faces, 0 for none. */
static int face_grids(JNIEnv *env, jobject jframe, jobject params, uint8_t **out) {
    Frame f;
    *out = NULL;
    if (!params) return 0;
    jobjectArray marks = (jobjectArray) obj_field(env, params, "multi_landmarks_96_", "[[F");
    int n = marks ? (*env)->GetArrayLength(env, marks) : 0;
    if (n == 0 || !load_frame(env, jframe, &f)) return 0;
    if (is_flat(&f) || !(*out = malloc((size_t) n * GRID * GRID))) {
        free_frame(&f);
        return 0;
    }
    for (int i = 0; i < n; i++) {
        float pts[2 * POINTS], r[4];
        int m = get_floats(env, (jfloatArray) (*env)->GetObjectArrayElement(env, marks, i), pts, 2 * POINTS);
        if (points_rect(&f, pts, m, r)) {
            face_grid(&f, pts, m, *out + (size_t) i * GRID * GRID);
        } else {
            face_rect(&f, r);
            grid(&f, r, *out + (size_t) i * GRID * GRID);
        }
    }
    free_frame(&f);
    return n;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_facefeatures_FaceFeatures_nativeExtractFeaturesV2(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jobject info) {
    uint8_t *g;
    int n = info ? face_grids(env, frame, params, &g) : 0;
    if (n == 0) return JNI_FALSE;
    jobjectArray all = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[F"), NULL);
    for (int i = 0; i < n; i++) {
        float v[GRID * GRID];
        features(g + (size_t) i * GRID * GRID, GRID * GRID, v);
        (*env)->SetObjectArrayElement(env, all, i, new_floats(env, v, GRID * GRID));
    }
    free(g);
    set_obj_field(env, info, "features_small_features_", "[[F", all);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_facefeatures_FaceFeatures_nativeExtractFeaturesV3(JNIEnv *env, jclass c, jlong p, jobject frame, jobject params, jobject info) {
    uint8_t *g;
    int n = info ? face_grids(env, frame, params, &g) : 0;
    if (n == 0) return JNI_FALSE;
    jobjectArray all = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[B"), NULL);
    for (int i = 0; i < n; i++) {
        jbyteArray b = (*env)->NewByteArray(env, GRID * GRID);
        (*env)->SetByteArrayRegion(env, b, 0, GRID * GRID, (const jbyte *) (g + (size_t) i * GRID * GRID));
        (*env)->SetObjectArrayElement(env, all, i, b);
    }
    free(g);
    set_obj_field(env, info, "featuers_big_features_", "[[B", all);
    return JNI_TRUE;
}

JNIEXPORT jfloatArray JNICALL Java_com_welnotec_facefeatures_FaceFeatures_nativeExtractFeatures(JNIEnv *env, jclass c, jlong p, jbyteArray big) {
    int n = big ? (*env)->GetArrayLength(env, big) : 0;
    if (n == 0) return NULL;
    uint8_t *g = malloc(n);
    float *v = malloc(sizeof(float) * n);
    jfloatArray out = NULL;
    if (g && v) {
        (*env)->GetByteArrayRegion(env, big, 0, n, (jbyte *) g);
        features(g, n, v);
        out = new_floats(env, v, n);
    }
    free(g);
    free(v);
    return out;
}

/* 1 for the same face, falling to 0 as the two differ (cosine 0.9 or less). */
JNIEXPORT jfloat JNICALL Java_com_welnotec_facefeatures_FaceFeatures_nativeCompareFeatures(JNIEnv *env, jclass c, jlong p, jfloatArray a, jfloatArray b) {
    int n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (n == 0 || !b || (*env)->GetArrayLength(env, b) != n) return 0.f;
    jfloat *x = (*env)->GetFloatArrayElements(env, a, NULL), *y = (*env)->GetFloatArrayElements(env, b, NULL);
    double dot = 0, nx = 0, ny = 0;
    for (int k = 0; k < n; k++) {
        dot += x[k] * y[k];
        nx += x[k] * x[k];
        ny += y[k] * y[k];
    }
    (*env)->ReleaseFloatArrayElements(env, a, x, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, b, y, JNI_ABORT);
    if (nx == 0 || ny == 0) return 0.f;
    double score = (dot / sqrt(nx * ny) - 0.9) / 0.1;
    return (jfloat) (score < 0 ? 0 : score > 1 ? 1 : score);
}

/* ---- person segmentation: the face's oval and the shoulders under it ---- */

JNIEXPORT jboolean JNICALL Java_com_welnotec_segmentation_Segmentation_nativeProcessFrame(JNIEnv *env, jclass c, jlong p, jobject jframe, jobject params, jobject info) {
    Frame f;
    if (!info || !load_frame(env, jframe, &f)) return JNI_FALSE;
    long n = (long) f.width * f.height;
    uint8_t *mask = calloc(n, 1);
    if (!mask) {
        free_frame(&f);
        return JNI_FALSE;
    }
    if (!is_flat(&f)) {
        float r[4];
        face_rect(&f, r);
        float cx = (r[0] + r[2]) / 2, cy = (r[1] + r[3]) / 2, rx = (r[2] - r[0]) / 2, ry = (r[3] - r[1]) / 2;
        for (int y = 0; y < f.height; y++)
            for (int x = 0; x < f.width; x++) {
                float dx = (x - cx) / rx, dy = (y - cy) / ry;
                int body = y >= cy + ry * 0.8f && x >= f.width * 0.15f && x < f.width * 0.85f;
                if (dx * dx + dy * dy <= 1 || body) mask[(long) y * f.width + x] = 255;
            }
    }
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) mask);
    set_obj_field(env, info, "mask_", "[B", out);
    free(mask);
    free_frame(&f);
    return JNI_TRUE;
}

/* ---- beauty warp: each face's 104 points narrowed and lengthened by its warp levels ---- */

JNIEXPORT jboolean JNICALL Java_com_welnotec_beauty_BeautyProcessor_nativeGetWarpKeyPoints(JNIEnv *env, jclass c, jlong p, jobject params, jobject info) {
    if (!params || !info) return JNI_FALSE;
    jobjectArray marks = (jobjectArray) obj_field(env, params, "landmarks104_", "[[F");
    jobjectArray levels = (jobjectArray) obj_field(env, params, "warp_level_group_", "[Lcom/welnotec/beauty/XCameraWarpLevelParams;");
    int n = marks ? (*env)->GetArrayLength(env, marks) : 0, nl = levels ? (*env)->GetArrayLength(env, levels) : 0;
    if (n == 0) return JNI_FALSE;
    jobjectArray all = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[F"), NULL);
    for (int i = 0; i < n; i++) {
        jfloatArray a = (jfloatArray) (*env)->GetObjectArrayElement(env, marks, i);
        int m = a ? (*env)->GetArrayLength(env, a) : 0, half = m / 2;
        if (half == 0) return JNI_FALSE;
        float *v = malloc(sizeof(float) * m), cx = 0, cy = 0, thin = 0, longer = 0;
        if (!v) return JNI_FALSE;
        (*env)->GetFloatArrayRegion(env, a, 0, m, v);
        jobject level = nl ? (*env)->GetObjectArrayElement(env, levels, i < nl ? i : nl - 1) : NULL;
        if (level) {
            thin = float_field(env, level, "mm_thin_face_");
            longer = float_field(env, level, "chin_length_") - float_field(env, level, "short_face_");
        }
        for (int k = 0; k < half; k++) {
            cx += v[k] / half;
            cy += v[half + k] / half;
        }
        for (int k = 0; k < half; k++) {
            v[k] = cx + (v[k] - cx) * (1 - 0.15f * thin);
            v[half + k] = cy + (v[half + k] - cy) * (1 + 0.1f * longer);
        }
        (*env)->SetObjectArrayElement(env, all, i, new_floats(env, v, m));
        free(v);
    }
    set_obj_field(env, info, "warped_landmarks104_", "[[F", all);
    return JNI_TRUE;
}

/* ---- rotate face: straighten a rolled face's rect, and bring a face found there back ---- */

typedef struct {
    float cx, cy, w, h, cs, sn;
} Turn;

static int read_turn(JNIEnv *env, jobject est, Turn *t) {
    float rect[4];
    jobject ef = est ? obj_field(env, est, "EFParamsGroup", "Lcom/welnotec/beauty/EFParams;") : NULL;
    if (!ef || get_floats(env, (jfloatArray) obj_field(env, ef, "EFRect", "[F"), rect, 4) < 4) return 0;
    float roll = float_field(env, ef, "EFRollDeg") * (float) M_PI / 180.f;
    t->w = rect[2];
    t->h = rect[3];
    t->cx = rect[0] + rect[2] / 2;
    t->cy = rect[1] + rect[3] / 2;
    t->cs = cosf(roll);
    t->sn = sinf(roll);
    return t->w >= 1 && t->h >= 1;
}

/* A point of the straightened crop in the image. */
static void to_image(const Turn *t, float u, float v, float *x, float *y) {
    float dx = u - t->w / 2, dy = v - t->h / 2;
    *x = t->cx + dx * t->cs - dy * t->sn;
    *y = t->cy + dx * t->sn + dy * t->cs;
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_beauty_RotateFace_nativeRotateFace(JNIEnv *env, jclass c, jlong p, jobject in, jobject est, jobject out) {
    Frame f;
    Turn t;
    if (!out || !read_turn(env, est, &t) || !load_frame(env, in, &f)) return JNI_FALSE;
    int w = (int) t.w, h = (int) t.h, bpp = f.bpp;
    uint8_t *crop = calloc((size_t) w * h, bpp);
    if (!crop) {
        free_frame(&f);
        return JNI_FALSE;
    }
    for (int v = 0; v < h; v++)
        for (int u = 0; u < w; u++) {
            float x, y;
            to_image(&t, u + 0.5f, v + 0.5f, &x, &y);
            if (x >= 0 && y >= 0 && x < f.width && y < f.height)
                memcpy(crop + ((size_t) v * w + u) * bpp, f.data + (long) (int) y * f.step + (long) (int) x * bpp, bpp);
        }
    jbyteArray data = (*env)->NewByteArray(env, w * h * bpp);
    (*env)->SetByteArrayRegion(env, data, 0, w * h * bpp, (const jbyte *) crop);
    set_obj_field(env, out, "data_ptr_", "[B", data);
    set_int_field(env, out, "data_len_", w * h * bpp);
    set_int_field(env, out, "width_", w);
    set_int_field(env, out, "height_", h);
    set_int_field(env, out, "step_", w * bpp);
    set_int_field(env, out, "format_", f.format);
    free(crop);
    free_frame(&f);
    return JNI_TRUE;
}

/* Points (all x, then all y) of the crop in the image. */
static jfloatArray points_to_image(JNIEnv *env, const Turn *t, jfloatArray a) {
    float v[2 * POINTS * 2];
    int n = get_floats(env, a, v, 2 * POINTS * 2), half = n / 2;
    if (!a) return NULL;
    for (int k = 0; k < half; k++) to_image(t, v[k], v[half + k], &v[k], &v[half + k]);
    return new_floats(env, v, n);
}

JNIEXPORT jboolean JNICALL Java_com_welnotec_beauty_RotateFace_nativeRestoreRotatedFace(JNIEnv *env, jclass c, jlong p, jobject est, jobject res, jobject resInfo) {
    Turn t;
    jobject found = res ? obj_field(env, res, "SingleFacesGroup", "Lcom/welnotec/SingleFaceInfo;") : NULL;
    if (!found || !resInfo || !read_turn(env, est, &t)) return JNI_FALSE;
    float r[4] = {0}, e[3] = {0}, corners[8], out[4];
    get_floats(env, (jfloatArray) obj_field(env, found, "face_rect_", "[F"), r, 4);
    get_floats(env, (jfloatArray) obj_field(env, found, "euler_angles_", "[F"), e, 3);
    for (int k = 0; k < 4; k++) to_image(&t, r[k % 2 ? 2 : 0], r[k < 2 ? 1 : 3], &corners[2 * k], &corners[2 * k + 1]);
    out[0] = out[2] = corners[0];
    out[1] = out[3] = corners[1];
    for (int k = 1; k < 4; k++) {
        out[0] = fminf(out[0], corners[2 * k]);
        out[2] = fmaxf(out[2], corners[2 * k]);
        out[1] = fminf(out[1], corners[2 * k + 1]);
        out[3] = fmaxf(out[3], corners[2 * k + 1]);
    }
    e[2] += atan2f(t.sn, t.cs) * 180.f / (float) M_PI;
    jclass fc = (*env)->FindClass(env, "com/welnotec/SingleFaceInfo");
    jobject face = (*env)->NewObject(env, fc, (*env)->GetMethodID(env, fc, "<init>", "()V"));
    set_int_field(env, face, "tracking_id_", int_field(env, found, "tracking_id_"));
    set_obj_field(env, face, "face_rect_", "[F", new_floats(env, out, 4));
    set_obj_field(env, face, "euler_angles_", "[F", new_floats(env, e, 3));
    set_obj_field(env, face, "landmarks_96_", "[F", points_to_image(env, &t, (jfloatArray) obj_field(env, found, "landmarks_96_", "[F")));
    set_obj_field(env, face, "orig_landmarks_96_", "[F", points_to_image(env, &t, (jfloatArray) obj_field(env, found, "orig_landmarks_96_", "[F")));
    set_obj_field(env, resInfo, "SingleFacesAttr_", "Lcom/welnotec/SingleFaceInfo;", face);
    return JNI_TRUE;
}
