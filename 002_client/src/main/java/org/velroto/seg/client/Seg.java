/*
 * Sends text to a remote segmentation service as an HTTP POST and returns its "word/tag" reply,
 * optionally merging adjacent words against a local user dictionary. One instance is created
 * lazily and shared, and its HttpClient, credentials and dictionary serve every call. The request
 * methods are synchronized on that instance. maxSeg and minSeg differ only in the mode form field.
 * On any failure each passes its request to retry, which waits and tries once more, and returns a
 * string starting with "error---" if that attempt also fails. segWithUserDictionary requires
 * setUserDictionary to have been called first.
 */
package org.velroto.seg.client;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 分词客户端，底层使用apache HTTPClient技术，通过HTTP请求方式与分词服务交互
 */
public class Seg {

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile Seg seg = null;

    /**
     * Only the call that creates the instance uses these arguments. Later calls return the
     * existing instance and ignore whatever they pass.
     */
    public static Seg getInstance(String uri, String user, String secret) {

        if (seg == null) {

            synchronized (Seg.class) {

                if (seg == null) {
                    seg = new Seg(uri, user, secret);
                }

            }
        }
        return seg;
    }

    /**
     * 分词服务接口地址
     */
    private String uri;
    /**
     * 自定义词库
     */
    private UserDict userDict;
    /**
     * 申请的用户名
     */
    private String user;
    /**
     * 申请的密码
     */
    private String secret;
    /**
     * http方式与分分词服务交互的客户端
     */
    private HttpClient httpClient;

    private Seg(String uri, String user, String secret) {
        this.uri = uri;
        this.secret = secret;
        this.user = user;
        httpClient = new HttpClient();
        // 请求内容使用UTF-8编码
        httpClient.getParams().setContentCharset("UTF-8");
        // Connection超时
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(3000);
        // The socket read timeout is also 3000 ms, so a slow reply raises an exception and the
        // request goes to retry.
        httpClient.getHttpConnectionManager().getParams().setSoTimeout(3000);
    }

    /**
     * 设置用户自定义词典
     * 
     * @param file
     *            自定义词典文件路径
     */
    public void setUserDictionary(String file) {
        // The first call loads the file into a new dictionary. Later calls point the existing
        // dictionary at the new path, and reload clears the earlier words before loading.
        if (userDict == null) {
            userDict = new UserDict(file);
        } else {
            userDict.setFilePath(file);
            userDict.reload();
        }
    }

    /**
     * 使用用户自定义的词典进行分词处理
     * 
     * @param text
     *            待分词的词句。如：“对大学生进行创业引导” 加入自定义词典后就不再是：“大学生-大学-生-进行”而是:"大学生-进行"
     * @return 分词结果，例如：/a 对/p 大学生/n 进行/v 创业/n 引导/vn
     * @throws IOException
     */
    public synchronized String segWithUserDictionary(String text) throws IOException {

        // If no dictionary has been set, the process ends here with status 0.
        if (userDict == null) {
            System.out.println("segWithUserDictionary失败，请先设置用户词典");
            System.exit(0);
        }

        String response = maxSeg(text);
        // 服务器端分词失败的返回结果，直接返回
        if (response.startsWith("error---")) {

            return response;
        }
        // Parses the reply into Word pairs, merges runs of words that spell a dictionary entry,
        // and turns the merged list back into text.
        Result preResult = new Result(response);
        Result aftResult = userDict.combine(preResult);

        return aftResult.getText();
    }

    /**
     * 使用服务端的最大词库进行分词
     * 
     * @param text
     *            待分词的字符串
     * @return 分词结果
     * @throws IOException
     */
    public synchronized String maxSeg(String text) throws IOException {
        // Each call builds a new PostMethod. The "Connection: close" header asks the server to
        // close the connection after replying.
        PostMethod postMethod = new PostMethod(uri);
        postMethod.setRequestHeader("Connection", "close");
        // 填入各个表单域的值
        postMethod.addParameter("segstr", text);
        // 使用最大词库进行分词
        postMethod.addParameter("mode", "true");
        postMethod.addParameter("user", user);
        postMethod.addParameter("secret", secret);

        String re = null;
        try {
            // 请求前暂停100毫秒
            Thread.sleep(100);
            // A non-200 status is turned into an exception, so it takes the same retry path as an
            // I/O error or an interrupted sleep.
            httpClient.executeMethod(postMethod);
            if (postMethod.getStatusCode() != HttpStatus.SC_OK) {
                throw new HttpException(postMethod.getStatusLine().toString());
            }
            re = postMethod.getResponseBodyAsString().trim();
        } catch (Exception e) {
            // 请求失败时重试一次
            return retry(postMethod);
        }
        // Aborting after the body has been read releases the method's connection.
        postMethod.abort();
        return re;
    }

    /**
     * 使用服务端最小词库分词
     * 
     * @param text
     *            待分词的字符串
     * @return 分词结果
     * @throws IOException
     */
    public synchronized String minSeg(String text) throws IOException {
        PostMethod postMethod = new PostMethod(uri);
        postMethod.setRequestHeader("Connection", "close");
        // 填入各个表单域的值
        postMethod.addParameter("segstr", text);
        // 使用最小词库进行分词
        postMethod.addParameter("mode", "false");
        postMethod.addParameter("user", user);
        postMethod.addParameter("secret", secret);

        String re = null;
        try {

            Thread.sleep(100);
            httpClient.executeMethod(postMethod);
            if (postMethod.getStatusCode() != HttpStatus.SC_OK) {
                throw new HttpException(postMethod.getStatusLine().toString());
            }
            re = postMethod.getResponseBodyAsString().trim();
        } catch (Exception e) {

            // Same retry path as in maxSeg.
            return retry(postMethod);
        }
        postMethod.abort();

        return re;
    }

    /**
     * 重试机制
     */
    public synchronized String retry(PostMethod postMethod) {
        // Resends the same PostMethod after 300 ms. Any exception is caught and returned as
        // "error---" plus the exception text instead of being thrown. The finally block aborts the
        // method whether the attempt succeeds or fails.
        String re = null;
        try {
            System.out.println("Seg server failed to respond, will retry in 300ms");
            Thread.sleep(300);
            httpClient.executeMethod(postMethod);
            if (postMethod.getStatusCode() != HttpStatus.SC_OK) {
                throw new HttpException(postMethod.getStatusLine().toString());
            }
            re = postMethod.getResponseBodyAsString().trim();

        } catch (Exception e) {
            System.out.println("Seg server retry failed");
            return "error---" + e.toString();
        } finally {
            postMethod.abort();
        }
        return re;
    }

    @Override
    protected void finalize() {
    }

    /**
     * Calls the service with empty text, loads a dictionary, then segments a string made only of
     * slashes and spaces, followed by two sentences.
     */
    public static void main(String[] args) throws IOException {

        // 连接分词服务地址
        Seg seg = Seg.getInstance(System.getProperty("seg.uri", "http://seg-service.example/SegAPI/rest/seg"), "defualt", "YOUR_SECRET");
        System.out.println(seg.maxSeg(""));
        seg.setUserDictionary("data/dic.txt");
        System.out.println(seg.segWithUserDictionary(" / / / "));
        System.out.println(seg.segWithUserDictionary("我要去华中科技大学oho"));
        System.out.println(seg.segWithUserDictionary("我要去长城张三电影院加油站"));
    }

}
