// Stand-in for wasabeef's RichEditor-Android (jp.wasabeef.richeditor), a library no registry here
// serves (the app used a modified copy whose page had title and summary fields and called back a
// "LocalObject" Java object). No page script runs here: the editor keeps the title, summary and
// body html itself, shows them as a static page, applies the toolbar calls to the last block of the
// body (where the caret would sit), and answers getPage()/getAction() by calling the registered
// LocalObject's getPage(title, des, html, textLength) / getAction(state) directly.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Every change to the title, summary, body, font or placeholder reloads the whole page through
 * render(), whereas the public editor loads its page once and then changes it by script; undo and
 * redo use the two stacks kept here, which setHtml clears, instead of the page's own edit history.
 */
public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private static final String LOCAL_OBJECT = "LocalObject";

    private String mTitle = "";
    private String mSummary = "";
    private String mHtml = "";
    private String mPlaceholder = "";
    private int mFontSize;
    private int mFontColor = Color.BLACK;
    private boolean mInputEnabled = true;
    private boolean mReadOnly;
    private final Deque<String> mUndo = new ArrayDeque<>();
    private final Deque<String> mRedo = new ArrayDeque<>();
    private OnTextChangeListener mTextChangeListener;
    private Object mLocalObject;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        render();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        if (LOCAL_OBJECT.equals(name)) {
            mLocalObject = object;
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * Sets one pixel size for the whole body, as the public editor's setEditorFontSize does; the
     * public setFontSize instead takes a size from 1 to 7 for the selected text.
     */
    public void setFontSize(int size) {
        mFontSize = size;
        render();
    }

    public void setEditorFontColor(int color) {
        mFontColor = color;
        render();
    }

    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
        render();
    }

    /**
     * Here this only blocks the toolbar, undo and redo calls through editable(); the public editor
     * changes the page's contenteditable instead.
     */
    public void setInputEnabled(Boolean inputEnabled) {
        mInputEnabled = inputEnabled;
    }

    /** 标题、简介和正文都不可再编辑 */
    public void setReadOnly() {
        mReadOnly = true;
    }

    public void setTitle(String title) {
        mTitle = title;
        render();
    }

    public void setSummary(String summary) {
        mSummary = summary;
        render();
    }

    /** 载入正文（不进入撤销记录） */
    public void setHtml(String html) {
        mUndo.clear();
        mRedo.clear();
        mHtml = html == null ? "" : html;
        changed();
    }

    public void setContent(String html) {
        setHtml(html);
    }

    public String getHtml() {
        return mHtml;
    }

    public void undo() {
        if (editable() && !mUndo.isEmpty()) {
            mRedo.push(mHtml);
            mHtml = mUndo.pop();
            changed();
        }
    }

    public void redo() {
        if (editable() && !mRedo.isEmpty()) {
            mUndo.push(mHtml);
            mHtml = mRedo.pop();
            changed();
        }
    }

    public void setBold() {
        toggleLast("b", false);
    }

    public void setItalic() {
        toggleLast("i", false);
    }

    /** "h1".."h4"：最后一段设为该标题，再点一次取消 */
    public void setHeading(String heading) {
        toggleLast(heading, true);
    }

    public void insertLine() {
        append("hr", null, null);
    }

    public void insertImage(String url, String alt) {
        append("img", url, alt);
    }

    /** 回调 LocalObject.getAction(state)，state 为光标处（正文末尾）的格式，如 "bold,h2" */
    public void getAction() {
        Element body = Jsoup.parseBodyFragment(mHtml).body();
        StringBuilder state = new StringBuilder();
        Node node = body;
        while (node.childNodeSize() > 0) {
            node = node.childNode(node.childNodeSize() - 1);
            if (node instanceof Element) {
                String tag = ((Element) node).tagName();
                if (tag.equals("b") || tag.equals("strong")) {
                    state.append("bold,");
                } else if (tag.equals("i") || tag.equals("em")) {
                    state.append("italic,");
                } else if (tag.matches("h[1-6]")) {
                    state.append(tag).append(',');
                }
            }
        }
        callLocalObject("getAction", state.toString());
    }

    /** 回调 LocalObject.getPage(title, des, html, textLength)，textLength 为正文纯文字长度 */
    public void getPage() {
        int textLength = Jsoup.parseBodyFragment(mHtml).body().text().length();
        callLocalObject("getPage", mTitle, mSummary, mHtml, textLength);
    }

    private boolean editable() {
        return mInputEnabled && !mReadOnly;
    }

    private void toggleLast(String tag, boolean block) {
        Element body = Jsoup.parseBodyFragment(mHtml).body();
        if (!editable() || body.childNodeSize() == 0) {
            return;
        }
        Node last = body.childNode(body.childNodeSize() - 1);
        // 加粗、斜体作用在最后一段里面的最后一段文字上
        while (!block && last instanceof Element && ((Element) last).tagName().matches("h[1-6]|p|div")
                && last.childNodeSize() > 0) {
            last = last.childNode(last.childNodeSize() - 1);
        }
        Element element = last instanceof Element ? (Element) last : null;
        if (element != null && element.tagName().equals(tag)) {
            element.unwrap();
        } else if (block && element != null && element.tagName().matches("h[1-6]|p|div")) {
            element.tagName(tag);
        } else {
            last.wrap("<" + tag + "></" + tag + ">");
        }
        edit(body.html());
    }

    private void append(String tag, String src, String alt) {
        if (!editable()) {
            return;
        }
        Element body = Jsoup.parseBodyFragment(mHtml).body();
        Element element = body.appendElement(tag);
        if (src != null) {
            element.attr("src", src).attr("alt", alt);
        }
        edit(body.html());
    }

    private void edit(String html) {
        mUndo.push(mHtml);
        mRedo.clear();
        mHtml = html;
        changed();
    }

    private void changed() {
        render();
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(mHtml);
        }
    }

    private void render() {
        String style = "body{color:#" + String.format("%06X", 0xFFFFFF & mFontColor)
                + (mFontSize > 0 ? ";font-size:" + mFontSize + "px" : "") + "}img{max-width:100%}";
        String body = TextUtils.isEmpty(mHtml)
                ? "<p style=\"color:#999\">" + TextUtils.htmlEncode(mPlaceholder) + "</p>" : mHtml;
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>" + style
                + "</style></head><body><h3>" + TextUtils.htmlEncode(mTitle) + "</h3><p>"
                + TextUtils.htmlEncode(mSummary) + "</p>" + body + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    private void callLocalObject(String name, Object... args) {
        if (mLocalObject == null) {
            return;
        }
        for (Method method : mLocalObject.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    method.invoke(mLocalObject, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
