/*
 * Holds one goods item's fields, nearly all as strings, with a getter for each field and setters
 * only for status and choiceNum, so those two are the only values a caller can change on the bean.
 * Prices and quantities stay as text, so a caller parses them before any arithmetic.
 */
package me.kingnew.dian;

/**
 * A goods item of the store's group, as the server sends it and as it is kept on this device
 * (db.CustomerDao). choiceNum counts how often the item was sold here.
 */
public class GoodsItemBean {

    private String itemId;
    private String categoryId;
    private String categoryName;
    private String categoryDescription;
    private String name;
    private String description;
    private String manufacturer;
    /**
     * packingQuantity, bulkQuantity, bulkPrice and salesGuidancePrice are numbers held as text, so
     * they may be null or not numeric when a caller reads them.
     */
    private String packingQuantity;
    private String primaryUnit;
    private String accessoryUnit;
    private String bulkUnit;
    private String bulkQuantity;
    private String bulkPrice;
    private String salesGuidancePrice;
    /**
     * The three image ids pair with the three image urls by position: one, two, three.
     */
    private String oneImageId;
    private String twoImageId;
    private String threeImageId;
    private String status;
    private String barCode;
    private String inputCode;
    private String qrCode;
    private String traceCode;
    private String registerCode;
    private String stockWarning;
    private String licence;
    private String oneImageUrl;
    private String twoImageUrl;
    private String threeImageUrl;
    /**
     * choiceNum is 0 on a new instance until setChoiceNum or the code that fills the bean gives it
     * a value.
     */
    private int choiceNum;

    public String getItemId() {
        return itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getPackingQuantity() {
        return packingQuantity;
    }

    public String getPrimaryUnit() {
        return primaryUnit;
    }

    public String getAccessoryUnit() {
        return accessoryUnit;
    }

    public String getBulkUnit() {
        return bulkUnit;
    }

    public String getBulkQuantity() {
        return bulkQuantity;
    }

    public String getBulkPrice() {
        return bulkPrice;
    }

    public String getSalesGuidancePrice() {
        return salesGuidancePrice;
    }

    public String getOneImageId() {
        return oneImageId;
    }

    public String getTwoImageId() {
        return twoImageId;
    }

    public String getThreeImageId() {
        return threeImageId;
    }

    public String getStatus() {
        return status;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getInputCode() {
        return inputCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public String getStockWarning() {
        return stockWarning;
    }

    public String getLicence() {
        return licence;
    }

    public String getOneImageUrl() {
        return oneImageUrl;
    }

    public String getTwoImageUrl() {
        return twoImageUrl;
    }

    public String getThreeImageUrl() {
        return threeImageUrl;
    }

    /**
     * The only string field with a setter, so a bean already loaded can have its status changed in
     * place.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public int getChoiceNum() {
        return choiceNum;
    }

    /**
     * Any int is accepted; the bean does not check the count.
     */
    public void setChoiceNum(int choiceNum) {
        this.choiceNum = choiceNum;
    }
}
