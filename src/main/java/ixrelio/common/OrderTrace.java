/*
 * Carries one purchase through the payment flow. The product id, name and payload are fixed at
 * creation, while the order id stays null until ApiTaskPayInfo stores the server's answer.
 */
package ixrelio.common;

public class OrderTrace {
	private final int productid;
	private final String productName;
	private final String payload;
	private String orderId;

	public OrderTrace(int productid, String productName, String payload) {
		this.productid = productid;
		this.productName = productName;
		this.payload = payload;
	}

	public int getProductid() {
		return productid;
	}

	public String getProductName() {
		return productName;
	}

	public String getPayload() {
		return payload;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
