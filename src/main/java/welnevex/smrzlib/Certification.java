/*
 * Request body for real-name authentication: name, ID card number and a data string, which
 * SmrzService fills with the best face from the liveness check.
 */
package welnevex.smrzlib;

public class Certification {

    private String sBRName;
    private String sBRIDCard;
    private String strData;

    public String getsBRName() {
        return sBRName;
    }

    public void setsBRName(String sBRName) {
        this.sBRName = sBRName;
    }

    public String getsBRIDCard() {
        return sBRIDCard;
    }

    public void setsBRIDCard(String sBRIDCard) {
        this.sBRIDCard = sBRIDCard;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }
}
