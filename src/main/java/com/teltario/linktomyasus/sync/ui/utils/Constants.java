package com.teltario.linktomyasus.sync.ui.utils;

/**
 * Shared constants: the device and platform codes exchanged with NSD peers (TXT records, bundles,
 * packets) and the bulletin-board announcement kinds.
 */
public final class Constants {

    /**
     * Kind of device a peer reports.
     */
    public enum NSDDeviceType {
        None(0), Mobile(1), Pad(2), Laptop(3);

        private final int type;

        NSDDeviceType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Operating system a peer reports.
     */
    public enum NSDPlatformType {
        None(0), Windows(1), Android(2), iOS(3);

        private final int type;

        NSDPlatformType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Category of a bulletin-board announcement, as named in the announcement JSON.
     */
    public enum AnnouncementCategoryType {
        CategoryTypeServerMaintenance, CategoryTypeFeatureWithdrawal, CategoryTypeServiceChange,
        CategoryTypeMktPromotion, CategoryTypeProductPromotion;

        public String getType() {
            return name();
        }
    }

    /**
     * Kind of one content element of an announcement.
     */
    public enum AnnouncementElementType {
        ElementTypeText, ElementTypeImage, ElementTypeUrl;

        public String getType() {
            return name();
        }
    }
}
