/*
 * Names the request codes used when starting activities for results; getValue returns each
 * constant's int code.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk;

public enum ActivityRequestCode
{
    FB(0xface),
    AGREEMENT_QUICK(10001),
    AGREEMENT_FB(10002),
    AGREEMENT_NONE(10003);

    private int value;

    private ActivityRequestCode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
