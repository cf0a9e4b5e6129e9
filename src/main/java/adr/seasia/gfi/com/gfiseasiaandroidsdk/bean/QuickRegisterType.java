/*
 * Names three login sources, each paired with a lowercase code string kept in a private field.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.bean;

public enum QuickRegisterType {
	QUICK("quick"),FB("fb"),GP("gp");
	private String type;


	QuickRegisterType(String type) {
		this.type=type;
	}

}
