// Stand-in for the Aptiv multi-display data types exchanged with the cluster display.
package aptiv.multidisplay;

public class MultiDisplayDataType {

    public static class TFClusterSettingRequest {
        public final int sequenceNO;
        public final int functionID;
        public final int value;

        public TFClusterSettingRequest(int sequenceNO, int functionID, int value) {
            this.sequenceNO = sequenceNO;
            this.functionID = functionID;
            this.value = value;
        }
    }

    public static class TFClusterSetting {
        private final int sequenceNO;
        private final int result;

        public TFClusterSetting(int sequenceNO, int result) {
            this.sequenceNO = sequenceNO;
            this.result = result;
        }

        public int getSequenceNO() {
            return sequenceNO;
        }

        public int getResult() {
            return result;
        }
    }

    public static class TFClusterSettingStatus {
        private final int functionID;
        private final int result;

        public TFClusterSettingStatus(int functionID, int result) {
            this.functionID = functionID;
            this.result = result;
        }

        public int getFunctionID() {
            return functionID;
        }

        public int getResult() {
            return result;
        }
    }
}
