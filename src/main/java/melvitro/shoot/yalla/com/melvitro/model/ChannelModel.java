/*
 * Holds one channel's description, link, image and name, plus a list of frequency entries. Nothing
 * in either class assigns a field, so values come only from code that fills the fields directly.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import java.util.List;

public class ChannelModel {
    String description, channel_link, image, name;
    /**
     * Left null if never filled; getFrequencies hands back this same list, not a copy.
     */
    List<frequencies> frequencies;

    public String getChannel_link() {
        return channel_link;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<ChannelModel.frequencies> getFrequencies() {
        return frequencies;
    }

    /**
     * The nested class is named in lowercase, like the list field, so the getter's return type
     * spells it ChannelModel.frequencies to be explicit.
     */
    public static class frequencies{
        String coding, frequency, polarization, moon, patch, encryption, angle;

        public String getMoon() {
            return moon;
        }

        public String getAngle() {
            return angle;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getPolarization() {
            return polarization;
        }

        public String getCoding() {
            return coding;
        }

        public String getPatch() {
            return patch;
        }

        public String getEncryption() {
            return encryption;
        }
    }
}
