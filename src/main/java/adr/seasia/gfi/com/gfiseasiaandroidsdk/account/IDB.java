/*
 * Declares the storage operations the account layer uses: account, token and third-party reads and
 * writes, plus getDBName and getCREATE_TABLE, which MyDBHelper calls to drop and create tables.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.account;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.ThrdData;

import java.util.List;

public interface IDB {
    @Deprecated
    boolean insertAccount(Account account);
    boolean insertToken(String token);
    List<Account> getAccount(QuickRegisterType type, String game);
    /**
     * Implementations may throw when no account matches.
     */
    Account getLatestAccount(QuickRegisterType src, String game)throws Exception;
    ThrdData selectThrdDataByTypeAndId(QuickRegisterType type,String id);
    int updateAccount(Account data);
    int updateThrdData(ThrdData data);
    int deleteAccount(Account account);
    String selectLatestToken();
    String[] getDBName();
    String[] getCREATE_TABLE();
}
