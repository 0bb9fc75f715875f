package ks.cm.antivirus.defend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands that other processes send to the defend service as JSON ({"cmd", "ver", "data"}).
 * Each command name has one handler; the handler's answer becomes the reply's "data".
 */
class CommandHandler {

    /**
     * Answers one command of the given protocol version.
     */
    interface ICommand {
        JSONObject handle(int version, JSONObject data) throws JSONException;
    }

    static final int CODE_OK = 0;
    static final int CODE_UNKNOWN_COMMAND = -1;
    static final int CODE_FAILED = -2;

    private static final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    private CommandHandler() {
    }

    static synchronized void register(String name, ICommand command) {
        if (name != null && command != null) {
            commands.put(name, command);
        }
    }

    /**
     * Never null: an unknown command or a failing handler gives {"code": -1 or -2}.
     */
    static JSONObject dispatch(String name, int version, JSONObject data) throws JSONException {
        ICommand command;
        synchronized (CommandHandler.class) {
            command = commands.get(name);
        }
        if (command == null) {
            return new JSONObject().put("code", CODE_UNKNOWN_COMMAND);
        }
        try {
            JSONObject answer = command.handle(version, data);
            return answer != null ? answer : new JSONObject().put("code", CODE_OK);
        } catch (JSONException e) {
            return new JSONObject().put("code", CODE_FAILED);
        } catch (RuntimeException e) {
            return new JSONObject().put("code", CODE_FAILED);
        }
    }
}
