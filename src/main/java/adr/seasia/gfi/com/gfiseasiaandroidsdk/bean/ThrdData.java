/*
 * Records one account from an outside login source: its type, id, display name and creation time.
 * Setters return this for chaining, id and name start null, and cDate starts at zero.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.bean;

public class ThrdData {
	private QuickRegisterType type;
	private String id = null;
	private String name=null;
	private long cDate;

	public QuickRegisterType getType() {
		return type;
	}

	public ThrdData setType(QuickRegisterType type) {
		this.type = type;
		return this;
	}

	public String getId() {
		return id;
	}

	public ThrdData setId(String id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public ThrdData setName(String name) {
		this.name = name;
		return this;
	}

	public long getcDate() {
		return cDate;
	}

	public ThrdData setcDate(long cDate) {
		this.cDate = cDate;
		return this;
	}
}
