package co.brimevio.plus.analytics.event;

/**
 * A class for building an event. This object has a Builder which must be provided with the required
 * event fields.
 */
public class Event {
    /**
     * All fields are set once by the private constructor and have no setters, so an Event cannot
     * change after build().
     */
    private String type;
    private Double value;
    private String label;
    private Long timestamp;

    public String getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Only Builder calls this, so every Event goes through Builder and its required type and
     * value.
     */
    private Event(String type, Double value, String label, Long timestamp) {
        this.type = type;
        this.value = value;
        this.label = label;
        this.timestamp = timestamp;
    }

    public static class Builder {

        private String type;
        private Double value;

        /**
         * Label and timestamp stay null unless their setters are called, and build() passes that
         * null straight into the Event.
         */
        private String label = null;
        private Long timestamp = null;

        /**
         * Constructor of the {@link Builder}
         * @param type the type of the event
         * @param value the value of the event
         */
        public Builder(String type, Double value) {
            // Neither argument is checked, so a null type or value is carried into the built Event
            // unchanged.
            this.type = type;
            this.value = value;
        }

        /**
         * An optional field.
         * Use this method to set the timestamp of the event.
         * @param timestamp Event timestamp
         */
        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * An optional field.
         * @param label Event label. Default is <code>null</code>.
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Builds the {@link Event} object
         */
        public Event build() {
            // Each call makes a new Event from the current fields, so one Builder can produce
            // several events with different labels.
            return new Event(type, value, label, timestamp);
        }
    }
}
