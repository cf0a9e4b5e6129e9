/*
 * Holds one user's identity as the SDK passes it around: the login source and its user id, the
 * _PUID, _CUID and registered account values, and also a display name, creation time, game, and a
 * target source with its user id. Each setter returns the same object, so calls chain, as FBUtil
 * does with new Account().setSrc(...).setSrcUID(...).setName(...). Observable is not Serializable,
 * so deserialization runs its no-argument constructor and restores only this class's fields.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.bean;

import java.io.Serializable;
import java.util.Observable;

import org.json.JSONObject;

public class Account extends Observable implements Serializable {

    private QuickRegisterType _src = null;
    private String _srcUID = null;
    private String _PUID = null;
    private String _CUID = null;
    private String _registerAcc = null;// 註冊成為正式會员的帳號
    private String name;
    /**
     * Zero until setcDate is called, since no constructor sets it.
     */
    private long cDate;
    private String game;
    /**
     * Set only through setTargetSrc, like targetSrcuid below, and toString leaves both out.
     */
    private QuickRegisterType targetSrc;
    private String targetSrcuid;

    public Account(QuickRegisterType src, String srcUID, String PUID,
                   String CUID, String registerAcc) {
        this._src = src;
        this._srcUID = srcUID;
        this._PUID = PUID;
        this._CUID = CUID;
        this._registerAcc = registerAcc;
    }

    public Account() {
    }

    /**
     * Same as the five-argument form, but the registered account stays null.
     */
    public Account(QuickRegisterType src, String srcUID, String PUID, String CUID) {
        this._src = src;
        this._srcUID = srcUID;
        this._PUID = PUID;
        this._CUID = CUID;
    }

    @Override
    public String toString() {
        // Covers only the five constructor fields. An enum prints its constant name, so a Facebook
        // account shows src:FB, and unset fields print as null.
        return String.format("src:%s,srcUID:%s,PUID:%s,CUID:%s,registerAcc:%s",
                this.getSrc(), this.getSrcUID(), this.getPUID(),
                this.getCUID(), this.getRegisterAcc());
    }

    /**
     * 判斷是否為帳號綁定的格式
     */
    public boolean isBinding() {
        // Returns false whatever the fields hold.
        return false;
    }

    public static boolean isBinding(JSONObject jsonObject) {
        // Ignores its argument, so null input also yields false.
        return false;
    }

    public QuickRegisterType getSrc() {
        return _src;
    }

    public Account setSrc(QuickRegisterType src) {
        this._src = src;
        return this;
    }

    public String getSrcUID() {
        return _srcUID;
    }

    public Account setSrcUID(String srcUID) {
        this._srcUID = srcUID;
        return this;
    }

    public String getPUID() {
        return _PUID;
    }

    public Account setPUID(String PUID) {
        this._PUID = PUID;
        return this;
    }

    public String getCUID() {
        return _CUID;
    }

    public Account setCUID(String CUID) {
        this._CUID = CUID;
        return this;
    }

    public String getRegisterAcc() {
        return _registerAcc;
    }

    public Account setRegisterAcc(String registerAcc) {
        this._registerAcc = registerAcc;
        return this;
    }

    public String getGame() {
        return game;
    }

    public Account setGame(String game) {
        this.game = game;
        return this;
    }

    public String getName() {
        return name;
    }

    public Account setName(String name) {
        this.name = name;
        return this;
    }

    public Account setcDate(long cDate) {
        this.cDate = cDate;
        return this;
    }

    public long getcDate() {
        return cDate;
    }

    public QuickRegisterType getTargetSrc() {
        return targetSrc;
    }

    public Account setTargetSrc(QuickRegisterType targetSrc) {
        this.targetSrc = targetSrc;
        return this;
    }

    public String getTargetSrcuid() {
        return targetSrcuid;
    }

    public Account setTargetSrcuid(String targetSrcuid) {
        this.targetSrcuid = targetSrcuid;
        return this;
    }
}
