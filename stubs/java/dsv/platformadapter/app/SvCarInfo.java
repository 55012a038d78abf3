// Stand-in for the DSV platform adapter's car info: answers the serial number and VIN a test or run sets.
package dsv.platformadapter.app;

public class SvCarInfo {

    private static String exportSerialNumber;
    private static String vin;

    public static String getExportSerialNumber() {
        return exportSerialNumber;
    }

    public static String getVIN() {
        return vin;
    }

    public static void setCarInfo(String exportSerialNumber, String vin) {
        SvCarInfo.exportSerialNumber = exportSerialNumber;
        SvCarInfo.vin = vin;
    }
}
