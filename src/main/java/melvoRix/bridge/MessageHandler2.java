/*
 * Interface through which a received message string reaches its implementers.
 */
package melvoRix.bridge;

// 消息处理接口
public interface MessageHandler2 {
    void onMessageReceived(String message);
}
