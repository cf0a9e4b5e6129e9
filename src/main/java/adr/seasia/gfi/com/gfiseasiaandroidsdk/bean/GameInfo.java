/*
 * Carries one game's customer-service details: the game name, the recipients and subject of a
 * support message, and its body text. Every setter returns this, so a GameInfo can be filled in
 * one chained expression, and all fields start null.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.bean;

public class GameInfo {

	private String game;
	private String csRecipients;
	private String csSubject;
	private String textContent;

	public String getGame() {
		return game;
	}

	public GameInfo setGame(String game) {
		this.game = game;
		return this;
	}

	public String getCsRecipients() {
		return csRecipients;
	}

	public GameInfo setCsRecipients(String csRecipients) {
		this.csRecipients = csRecipients;
		return this;
	}

	public String getCsSubject() {
		return csSubject;
	}

	public GameInfo setCsSubject(String csSubject) {
		this.csSubject = csSubject;
		return this;
	}

	public String getTextContent() {
		return textContent;
	}

	public GameInfo setTextContent(String textContent) {
		this.textContent = textContent;
		return this;
	}
}
