/*
 * Maps the JSON carried in a bid's adm string to objects. Gson fills the public fields by name, so
 * each field name must match its JSON key. NativeBid.getAdmBean builds it. NativeAdRequest reads
 * imptrackers when an ad is exposed and link.clicktrackers when it is clicked, and sends each URL
 * list through AdRequester. Assets carry the creative content, a title text or an image with its
 * size, and ext holds download and install tracker lists. Every type is Serializable, so a parsed
 * markup can travel inside Serializable holders such as NativeBid.
 */
package com.bravonor.adsdk.nativead;

import java.io.Serializable;
import java.util.List;

/**
 * note:原生广告的adm，json形式
 * */
public class NativeAdMarkup implements Serializable {
    /**
     * Creative elements of the ad; Gson leaves this null when the JSON has no assets key, so
     * readers must check before iterating.
     */
    public List<NativeAsset> assets;

    /**
     * Tracker URL lists for app download and install, kept apart from imptrackers and from the
     * link's clicktrackers.
     */
    public NativeTrackers ext;

    /**
     * Impression URLs; NativeAdRequest sends them on each onAdExposed call, and only when the list
     * is non-null and non-empty.
     */
    public List<String> imptrackers;

    /**
     * Click data; when link is null, NativeAdRequest sends no click trackers for the ad.
     */
    public NativeLink link;

    public List<NativeAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<NativeAsset> assets) {
        this.assets = assets;
    }

    public NativeTrackers getExt() {
        return ext;
    }

    public void setExt(NativeTrackers ext) {
        this.ext = ext;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(List<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public NativeLink getLink() {
        return link;
    }

    public void setLink(NativeLink link) {
        this.link = link;
    }

    /**
     * One creative element keyed by id; the shown fields allow a title, an image or both, and
     * required is a plain int taken as given from the JSON.
     */
    public static class NativeAsset implements Serializable {


        public int id;
        public AssetImage img;
        public int required;
        public AssetTitle title;

        public int getId() {
            return id;
        }

        public AssetImage getImg() {
            return img;
        }

        public int getRequired() {
            return required;
        }

        public AssetTitle getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(AssetImage img) {
            this.img = img;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setTitle(AssetTitle title) {
            this.title = title;
        }

        public static class AssetTitle implements Serializable {
            public String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * Image element: the picture's url with its width w and height h as integers; keys missing
         * from the JSON leave 0 or null.
         */
        public static class AssetImage implements Serializable {
            public int h;
            public String url;
            public int w;

            public int getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public int getW() {
                return w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(int w) {
                this.w = w;
            }
        }

    }

    /**
     * clicktrackers are the URLs NativeAdRequest sends on each click; url and fallback are kept as
     * strings read from the JSON.
     */
    public static class NativeLink implements Serializable {
        public List<String> clicktrackers;

        public LinkExt ext;
        public String fallback;
        public String url;

        public List<String> getClicktrackers() {
            return clicktrackers;
        }

        public LinkExt getExt() {
            return ext;
        }

        public String getFallback() {
            return fallback;
        }

        public String getUrl() {
            return url;
        }

        public void setClicktrackers(List<String> clicktrackers) {
            this.clicktrackers = clicktrackers;
        }

        public void setExt(LinkExt ext) {
            this.ext = ext;
        }

        public void setFallback(String fallback) {
            this.fallback = fallback;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class LinkExt implements Serializable {
            public String versioncode;

            public String getVersioncode() {
                return versioncode;
            }

            public void setVersioncode(String versioncode) {
                this.versioncode = versioncode;
            }
        }
    }

    /**
     * Filled from the markup's ext object; both lists stay null when their keys are absent.
     */
    public static class NativeTrackers implements Serializable {
        public List<String> downloadtrackers;

        public List<String> installtrackers;

        public List<String> getDownloadtrackers() {
            return downloadtrackers;
        }

        public List<String> getInstalltrackers() {
            return installtrackers;
        }

        public void setDownloadtrackers(List<String> downloadtrackers) {
            this.downloadtrackers = downloadtrackers;
        }

        public void setInstalltrackers(List<String> installtrackers) {
            this.installtrackers = installtrackers;
        }
    }
}
