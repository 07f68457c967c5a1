/*
 * Holds one row of the event participants list, which is either a section header or a single
 * participant. ParticipantUIModelMapper builds header rows with view type 0 and only headerInfo
 * set, and participant rows with view type 1 and only participantInfo set. The list's adapter can
 * switch on getViewType to know which of the two getters is non-null.
 */
package com.jaldanex.torlak.features.event_detail;

public class EventParticipantUIModel {

    /**
     * 0 means a header row and 1 means a participant row, as ParticipantUIModelMapper assigns
     * them.
     */
    private int viewType;
    private ParticipantInfo participantInfo;
    private HeaderInfo headerInfo;

    public EventParticipantUIModel(int viewType, ParticipantInfo participantInfo, HeaderInfo headerInfo) {
        this.viewType = viewType;
        this.participantInfo = participantInfo;
        this.headerInfo = headerInfo;
    }

    public int getViewType() {
        return viewType;
    }

    public ParticipantInfo getParticipantInfo() {
        return participantInfo;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Constructor is package-private, so only code in this package, such as the mapper, can create
     * these.
     */
    public static class ParticipantInfo {
        private String participantId;
        private String participantNameAndSurname;
        private String participantImage;

        /**
         * participantNameAndSurname arrives already joined by the mapper, so a missing last name
         * leaves a trailing space.
         */
        ParticipantInfo(String participantId, String participantNameAndSurname, String participantImage) {
            this.participantId = participantId;
            this.participantNameAndSurname = participantNameAndSurname;
            this.participantImage = participantImage;
        }

        public String getParticipantId() {
            return participantId;
        }

        public String getParticipantNameAndSurname() {
            return participantNameAndSurname;
        }

        public String getParticipantImage() {
            return participantImage;
        }
    }

    /**
     * headerTitle and headerColor hold Android resource ids, not text or a color value, and are -1
     * when the mapper matched no status.
     */
    public static class HeaderInfo {
        private int headerTitle;
        private int headerColor;
        /**
         * Number of participant rows that follow this header in its section.
         */
        private int headerCount;

        HeaderInfo(int headerTitle, int headerColor, int headerCount) {
            this.headerTitle = headerTitle;
            this.headerColor = headerColor;
            this.headerCount = headerCount;
        }

        public int getHeaderTitle() {
            return headerTitle;
        }

        public int getHeaderCount() {
            return headerCount;
        }

        public int getHeaderColor() {
            return headerColor;
        }
    }


}
