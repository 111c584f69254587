// Rules for a detected face: recommended skin smoothing and labels, the styles kept for an age and gender,
// and the age and gender text. Each function answers a JSON string.
var AGE_GROUPS = [[0, 17, "少年"], [18, 29, "青年"], [30, 49, "中年"], [50, 200, "长者"]];
var SHAPES = ["鹅蛋脸", "圆脸", "方脸", "长脸", "瓜子脸"];

function ageGroup(age) {
    for (var i = 0; i < AGE_GROUPS.length; i++) {
        if (age >= AGE_GROUPS[i][0] && age <= AGE_GROUPS[i][1]) return AGE_GROUPS[i][2];
    }
    return AGE_GROUPS[AGE_GROUPS.length - 1][2];
}

function formatAgeGender(age, gender) {
    return JSON.stringify({ text: (gender == 1 ? "男" : "女") + " · " + ageGroup(age) });
}

function faceConfig(age, gender, faceShape, skinQuality) {
    var skin = Math.max(0.2, Math.min(0.8, 0.3 + (1 - skinQuality) * 0.4 + (age > 30 ? 0.1 : 0)));
    var shape = SHAPES[Math.abs(faceShape) % SHAPES.length];
    return JSON.stringify({
        skinIntensity: skin,
        labelInfoBean: [
            { key: "faceShape", value: shape, tag: "#FF6D8B" },
            { key: "label", value: ageGroup(age), tag: "#F2C230" },
            { key: "skin", value: skinQuality > 0.6 ? "好肤质" : "需呵护", tag: "#2EA84F" }
        ]
    });
}

function ageGenderModel(styleIds, age, gender) {
    var keep = [];
    for (var i = 0; i < styleIds.length; i++) {
        if (styleIds[i] != "natural" || age < 50) keep.push(styleIds[i]);
    }
    return JSON.stringify(keep);
}
