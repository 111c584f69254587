/*
 * Describes one face style as a tree of data objects: metadata, per-feature face adjustments, a
 * list of makeup layers with intensities, skin smoothing amounts and a teeth whitening amount. The
 * outer class only holds references to the five nested beans, so readers must check each for null
 * before going deeper. Every number is a primitive, so a value that was never set reads as 0 or
 * 0.0 and cannot be told apart from an explicit zero. No method computes, clamps or cross-checks
 * any value.
 */
package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

public class StyleInfoBean {


    /**
     * Each of these five references starts null, and each getter returns the stored object itself,
     * so changes made through a getter result are seen by this bean.
     */
    private MetadataBean metadata;
    private FaceAdjustmentsBean faceAdjustments;
    private MakeupBean makeup;
    private SkinSmoothingSettingsBean skinSmoothingSettings;
    private TeethWhitenSettingsBean teethWhitenSettings;

    /**
     * While this is still null, a chained read such as getMetadata().getTitle() throws
     * NullPointerException.
     */
    public MetadataBean getMetadata() {
        return metadata;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public FaceAdjustmentsBean getFaceAdjustments() {
        return faceAdjustments;
    }

    public void setFaceAdjustments(FaceAdjustmentsBean faceAdjustments) {
        this.faceAdjustments = faceAdjustments;
    }

    public MakeupBean getMakeup() {
        return makeup;
    }

    public void setMakeup(MakeupBean makeup) {
        this.makeup = makeup;
    }

    public SkinSmoothingSettingsBean getSkinSmoothingSettings() {
        return skinSmoothingSettings;
    }

    public void setSkinSmoothingSettings(SkinSmoothingSettingsBean skinSmoothingSettings) {
        this.skinSmoothingSettings = skinSmoothingSettings;
    }

    public TeethWhitenSettingsBean getTeethWhitenSettings() {
        return teethWhitenSettings;
    }

    public void setTeethWhitenSettings(TeethWhitenSettingsBean teethWhitenSettings) {
        this.teethWhitenSettings = teethWhitenSettings;
    }


    /**
     * Identity and display data for the style: UUID, title and thumbnail URL strings, an int order
     * and an overall skin smoothing amount.
     */
    public static class MetadataBean {
        /**
         * Kept exactly as given; no UUID format check is made.
         */
        private String UUID;
        private String title;
        /**
         * Its getter is named isIsAutomaticallyGeneratedAdaptiveConfiguration, so JavaBeans
         * accessor naming strips one is and derives the property
         * isAutomaticallyGeneratedAdaptiveConfiguration, matching the field name.
         */
        private boolean isAutomaticallyGeneratedAdaptiveConfiguration;
        private String thumbnailURL;
        /**
         * Plain int with no range check; nothing in this class sorts by it.
         */
        private int order;
        /**
         * Stored apart from SkinSmoothingSettingsBean.amount; no code here keeps the two in step.
         */
        private double overallSkinSmoothingAmount;

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIsAutomaticallyGeneratedAdaptiveConfiguration() {
            return isAutomaticallyGeneratedAdaptiveConfiguration;
        }

        public void setIsAutomaticallyGeneratedAdaptiveConfiguration(boolean isAutomaticallyGeneratedAdaptiveConfiguration) {
            this.isAutomaticallyGeneratedAdaptiveConfiguration = isAutomaticallyGeneratedAdaptiveConfiguration;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public void setThumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public double getOverallSkinSmoothingAmount() {
            return overallSkinSmoothingAmount;
        }

        public void setOverallSkinSmoothingAmount(double overallSkinSmoothingAmount) {
            this.overallSkinSmoothingAmount = overallSkinSmoothingAmount;
        }
    }

    /**
     * Eighteen independent double values, one per facial feature; none has a declared range or a
     * default other than 0.0, and no method combines them.
     */
    public static class FaceAdjustmentsBean {
        private double shortenFace;
        private double chinLength;
        private double jawWidth;
        private double forehead;
        private double noseLift;
        private double noseWidth;
        private double mouthSize;
        private double eyeTilt;
        private double eyeSize;
        /**
         * noseSize, noseWidth, noseRidgeWidth and noseTipSize are separate fields; setting one
         * leaves the others unchanged.
         */
        private double noseSize;
        private double jawShape;
        private double noseRidgeWidth;
        private double noseTipSize;
        private double thinFace;
        private double lipThickness;
        private double faceWidth;
        private double eyebrowThickness;
        private double eyeDistance;

        public double getShortenFace() {
            return shortenFace;
        }

        public void setShortenFace(double shortenFace) {
            this.shortenFace = shortenFace;
        }

        public double getChinLength() {
            return chinLength;
        }

        public void setChinLength(double chinLength) {
            this.chinLength = chinLength;
        }

        public double getJawWidth() {
            return jawWidth;
        }

        public void setJawWidth(double jawWidth) {
            this.jawWidth = jawWidth;
        }

        public double getForehead() {
            return forehead;
        }

        public void setForehead(double forehead) {
            this.forehead = forehead;
        }

        public double getNoseLift() {
            return noseLift;
        }

        public void setNoseLift(double noseLift) {
            this.noseLift = noseLift;
        }

        public double getNoseWidth() {
            return noseWidth;
        }

        public void setNoseWidth(double noseWidth) {
            this.noseWidth = noseWidth;
        }

        public double getMouthSize() {
            return mouthSize;
        }

        public void setMouthSize(double mouthSize) {
            this.mouthSize = mouthSize;
        }

        public double getEyeTilt() {
            return eyeTilt;
        }

        public void setEyeTilt(double eyeTilt) {
            this.eyeTilt = eyeTilt;
        }

        public double getEyeSize() {
            return eyeSize;
        }

        public void setEyeSize(double eyeSize) {
            this.eyeSize = eyeSize;
        }

        public double getNoseSize() {
            return noseSize;
        }

        public void setNoseSize(double noseSize) {
            this.noseSize = noseSize;
        }

        public double getJawShape() {
            return jawShape;
        }

        public void setJawShape(double jawShape) {
            this.jawShape = jawShape;
        }

        public double getNoseRidgeWidth() {
            return noseRidgeWidth;
        }

        public void setNoseRidgeWidth(double noseRidgeWidth) {
            this.noseRidgeWidth = noseRidgeWidth;
        }

        public double getNoseTipSize() {
            return noseTipSize;
        }

        public void setNoseTipSize(double noseTipSize) {
            this.noseTipSize = noseTipSize;
        }

        public double getThinFace() {
            return thinFace;
        }

        public void setThinFace(double thinFace) {
            this.thinFace = thinFace;
        }

        public double getLipThickness() {
            return lipThickness;
        }

        public void setLipThickness(double lipThickness) {
            this.lipThickness = lipThickness;
        }

        public double getFaceWidth() {
            return faceWidth;
        }

        public void setFaceWidth(double faceWidth) {
            this.faceWidth = faceWidth;
        }

        public double getEyebrowThickness() {
            return eyebrowThickness;
        }

        public void setEyebrowThickness(double eyebrowThickness) {
            this.eyebrowThickness = eyebrowThickness;
        }

        public double getEyeDistance() {
            return eyeDistance;
        }

        public void setEyeDistance(double eyeDistance) {
            this.eyeDistance = eyeDistance;
        }
    }

    /**
     * Holds a single teeth whitening amount, 0.0 until set.
     */
    public static class TeethWhitenSettingsBean {


        private double amount;

        public double getAmount() {
            return amount;
        }

        /**
         * Accepts any double, including negative values or NaN, without a check.
         */
        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    /**
     * The layer list is null until setLayerConfigurations is called, and the getter returns that
     * same list rather than a copy, so a caller adding or removing entries changes this bean.
     */
    public static class MakeupBean {
        /**
         * Entries keep their list order; nothing here rejects two entries with the same
         * layerIdentifier.
         */
        private List<LayerConfigurationsBean> layerConfigurations;

        public List<LayerConfigurationsBean> getLayerConfigurations() {
            return layerConfigurations;
        }

        /**
         * Keeps the caller's list itself, so later changes the caller makes to it show up through
         * getLayerConfigurations.
         */
        public void setLayerConfigurations(List<LayerConfigurationsBean> layerConfigurations) {
            this.layerConfigurations = layerConfigurations;
        }

        /**
         * One makeup layer: a string identifier paired with a double intensity, both stored as
         * given with no validation.
         */
        public static class LayerConfigurationsBean {
            private String layerIdentifier;
            private double intensity;

            public String getLayerIdentifier() {
                return layerIdentifier;
            }

            public void setLayerIdentifier(String layerIdentifier) {
                this.layerIdentifier = layerIdentifier;
            }

            public double getIntensity() {
                return intensity;
            }

            public void setIntensity(double intensity) {
                this.intensity = intensity;
            }
        }
    }

    /**
     * An overall smoothing amount plus separate amounts for the eye and nasolabial areas; each is
     * an independent double, 0.0 until set, and none is derived from another.
     */
    public static class SkinSmoothingSettingsBean {
        /**
         * Shares its name with TeethWhitenSettingsBean.amount but is a separate field in a
         * separate class.
         */
        private double amount;
        private double eyesAreaAmount;
        private double nasolabialFoldsAreaAmount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getEyesAreaAmount() {
            return eyesAreaAmount;
        }

        public void setEyesAreaAmount(double eyesAreaAmount) {
            this.eyesAreaAmount = eyesAreaAmount;
        }

        public double getNasolabialFoldsAreaAmount() {
            return nasolabialFoldsAreaAmount;
        }

        public void setNasolabialFoldsAreaAmount(double nasolabialFoldsAreaAmount) {
            this.nasolabialFoldsAreaAmount = nasolabialFoldsAreaAmount;
        }
    }
}
