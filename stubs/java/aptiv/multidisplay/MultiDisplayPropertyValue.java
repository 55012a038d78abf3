// Stand-in for the Aptiv multi-display property value: a property id with its value.
package aptiv.multidisplay;

public class MultiDisplayPropertyValue {

    private final int propertyId;
    private final Object value;

    public MultiDisplayPropertyValue(int propertyId, Object value) {
        this.propertyId = propertyId;
        this.value = value;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public Object getValue() {
        return value;
    }
}
