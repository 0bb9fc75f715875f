package ks.cm.antivirus.antitheft.response;

import java.util.HashMap;

/**
 * What an anti-theft server reply says: its errno ("0" is success) and the fields that some
 * requests read from its data: the bind status, the pending lock/wipe scenes ("1" means pending)
 * and a pushed command with its parameters.
 */
public class ProtocolResult {
    private static final String ERRNO_SUCCESS = "0";
    private static final String SCENE_ON = "1";

    private String errno;
    private String status;
    private HashMap<String, String> scenes;
    private String cmd;
    private String password;
    private String email;
    private String tel;
    private String token;

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getErrno() {
        return errno;
    }

    public boolean isSuccess() {
        return ERRNO_SUCCESS.equals(errno);
    }

    /** A password upload succeeded, so the server holds the pattern. */
    public boolean isSynced() {
        return isSuccess();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return status;
    }

    public void setScenes(HashMap<String, String> scenes) {
        this.scenes = scenes;
    }

    public boolean isLocked() {
        return scenes != null && SCENE_ON.equals(scenes.get("lock"));
    }

    public boolean needWipe() {
        return scenes != null && SCENE_ON.equals(scenes.get("wipe"));
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
