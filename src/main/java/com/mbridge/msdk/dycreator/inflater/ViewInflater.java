/*
 * Builds Android view trees from layout XML read from a file path rather than from compiled
 * resources. inflate opens a pull parser on the file and hands it to inflateInternal, which finds
 * the first start tag and creates the root view. rInflate then walks nested tags depth-first,
 * creating each child through createViewFromTag and adding it to its parent. createViewFromTag
 * asks the optional ViewFactory first, otherwise it loads the class by name and calls its
 * (Context, AttributeSet) constructor, which is cached per tag name in a static map shared by all
 * instances. Include tags are expanded by parseInclude from a layout resource id, and parse, I/O
 * and class-creation failures are reported as InflateException.
 */
package com.mbridge.msdk.dycreator.inflater;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import com.safedk.android.internal.partials.MintegralFilesBridge;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ads.strings.codec.runtime.support.EncodedStrings;
import ads.strings.codec.runtime.support.EncodedText;

/**
 * Each instance holds a context plus an optional factory and filter, while the constructor cache
 * is static and shared by all instances.
 */
public final class ViewInflater {
    //region attribute
    // Prefix put in front of tag names that carry no package
    private static String sClassPrefix = EncodedText.dbHelper(new byte[]{}, 171);

    // Constructor signature looked up on view classes
    private static final Class[] sConstructorSignature = new Class[]{
            Context.class, AttributeSet.class
    };
    // This is the cache to store the constructor class
    private static final HashMap<String, Constructor> sConstructorMap = new HashMap<>();
    /**
     * Reused argument array for constructor.newInstance. Slot 0 is set to the context once per
     * inflateInternal call and slot 1 to the current AttributeSet for each view. inflateInternal
     * locks on this array, so two inflates on one instance cannot interleave their writes to the
     * slots.
     */
    private final Object[] mConstructorArgs = new Object[2];
    public final Context context;
    private final boolean compatible = true;
    private long lastInflateTime;
    /**
     * Remembers the filter verdict per tag name; it is consulted only when a cached constructor
     * already exists, so repeated tags skip reloading the class.
     */
    private HashMap<String, Boolean> filterCache;
    /**
     * Optional check run on each loaded class; a rejection makes failNotAllowed throw.
     */
    private ClassFilter filter;
    //endregion

    private ViewFactory factory;

    public ViewInflater(Context context) {
        this.context = context;
    }


    // XML-Pull  parse,create the view for the xml tag,put into the cache
    private View createViewFromTag(String tag, AttributeSet attrs) {
        // A tag matching this fixed name takes its real class name from an attribute on the same
        // element instead.
        if (tag.equals(EncodedStrings.timer(new byte[]{}, 241))) {
            tag = attrs.getAttributeValue(null, EncodedText.dbHelper(new byte[]{}, 95));
        }

        System.out.println(EncodedStrings.timer(new byte[]{}, 244) + tag);

        try {
            View view;

            // A factory, when present, gets the first chance; if it returns null, reflective
            // creation takes over.
            if (factory == null) {
                view = null;
            } else {
                view = factory.createView(tag, context, attrs);

            }

            if (view == null) {

                // Create View
                if (-1 == tag.indexOf('.')) {
                    // Tags without a package get the default prefix, except two names that take none
                    view = createView(tag,
                            !tag.equals(EncodedText.dbHelper(new byte[]{}, 170))
                                    && !tag.equals(EncodedText.dbHelper(new byte[]{}, 106)) ? sClassPrefix : "",
                            attrs);
                } else {
                    // A dotted name such as pkg.MyView is loaded exactly as written, because the
                    // null prefix makes createView use the name alone.
                    view = createView(tag, null, attrs);
                }

            }
            System.out.println(EncodedStrings.timer(new byte[]{}, 7) + view);
            return view;
        } catch (InflateException e) {

            // An InflateException from the factory or createView is rethrown unchanged, so its
            // message is not wrapped a second time.
            throw e;

        } catch (ClassNotFoundException e) {

            // A missing class and any other failure are both wrapped with the parser position and
            // the tag name, keeping the original exception as the cause.
            InflateException ie = new InflateException(attrs.getPositionDescription()
                    + EncodedText.dbHelper(new byte[]{}, 103) + tag);
            ie.initCause(e);
            throw ie;

        } catch (Exception e) {

            InflateException ie = new InflateException(attrs.getPositionDescription()
                    + EncodedText.dbHelper(new byte[]{}, 27) + tag);
            ie.initCause(e);
            throw ie;

        }
    }


    private View createView(String name, String prefix, AttributeSet attrs)
            throws ClassNotFoundException, InflateException {
        // The cache is keyed by the bare tag name, not by prefix + name, and is shared by every
        // instance.
        Constructor constructor = sConstructorMap.get(name);

        Class clazz = null;
        try {

            // On the first sighting of a name, the class is loaded through the context's class
            // loader and must be a View subclass. The filter is then run, and the (Context,
            // AttributeSet) constructor is resolved and cached.
            if (constructor == null) {

                // Class not found in the cache, see if it's real, and try to add it
                clazz = context.getClassLoader().loadClass(
                        prefix != null ? (prefix + name) : name);

                if (clazz == null || !View.class.isAssignableFrom(clazz)) {
                    failNotAllowed(name, prefix, attrs);
                }

                if (this.filter != null && clazz != null) {
                    boolean allowed = filter.accept(clazz);
                    if (!allowed) {
                        failNotAllowed(name, prefix, attrs);
                    }
                }
                // getConstructor finds only public constructors; a class without a matching one
                // raises NoSuchMethodException, which is reported below with the full class name.
                constructor = clazz.getConstructor(sConstructorSignature);
                sConstructorMap.put(name, constructor);

            } else {

                // For a cached constructor, the filter verdict is stored per name, so the class is
                // loaded again only the first time that name is checked; a stored false rejects
                // the tag at once.
                if (this.filter != null) {

                    Boolean allowedState = filterCache.get(name);
                    if (allowedState == null) {


                        clazz = context.getClassLoader().loadClass(
                                prefix != null ? (prefix + name) : name);

                        boolean allowed = clazz != null && this.filter.accept(clazz);
                        filterCache.put(name, allowed);
                        if (!allowed) {
                            failNotAllowed(name, prefix, attrs);
                        }

                    } else if (allowedState.equals(Boolean.FALSE)) {
                        failNotAllowed(name, prefix, attrs);
                    }
                }
            }

            // args[0] already holds the context set by inflateInternal; only the attribute set
            // changes per view.
            Object[] args = mConstructorArgs;
            args[1] = attrs;

            return (View) constructor.newInstance(args);

        } catch (NoSuchMethodException e) {

            InflateException ie = new InflateException(
                    attrs.getPositionDescription()
                            + EncodedText.dbHelper(new byte[]{}, 94)
                            + (prefix != null ? (prefix + name) : name));
            ie.initCause(e);
            throw ie;

        } catch (ClassNotFoundException e) {

            // ClassNotFoundException passes through so createViewFromTag can wrap it with its own
            // message.
            throw e;

        } catch (Exception e) {
            // Other reflection failures, such as an exception thrown inside the view's
            // constructor, are wrapped with the class name when the class was loaded in this call,
            // or with a fixed text otherwise.
            InflateException ie = new InflateException(
                    attrs.getPositionDescription() + EncodedText.dbHelper(new byte[]{}, 10)
                            + (clazz == null ? EncodedText.dbHelper(new byte[]{}, 74) : clazz.getName()));
            ie.initCause(e);
            throw ie;
        }

    }

    private View inflateInternal(XmlPullParser parser, ViewGroup parent, boolean attachToRoot) {

        // Defaults to the passed parent and is replaced by the XML root view when there is no
        // parent or no attaching.
        View result = parent;

        synchronized (mConstructorArgs) {

            // One AttributeSet view over the parser serves every element and reflects whichever
            // element the parser is on. Each view must therefore read its attributes before the
            // parser advances.
            final AttributeSet attrs = Xml.asAttributeSet(parser);

            mConstructorArgs[0] = context;

            try {

                int type;

                // Skips the prolog, whitespace and comments until the first element or the end of
                // input.
                while ((type = parser.next()) != XmlPullParser.START_TAG
                        && type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }

                if (type != XmlPullParser.START_TAG) {
                    throw new InflateException(parser.getPositionDescription()
                            + EncodedText.dbHelper(new byte[]{}, 101));
                }

                final String name = parser.getName();
                System.out.println(EncodedText.dbHelper(new byte[]{}, 9));
                System.out.println(EncodedStrings.timer(new byte[]{}, 41) + name);
                System.out.println(EncodedStrings.timer(new byte[]{}, 204));
                // A root tag with this fixed name creates no view of its own; its children go
                // straight into the parent.
                if (EncodedStrings.timer(new byte[]{}, 210).equals(name)) {
                    // This root tag needs a parent to attach to
                    if (parent == null || !attachToRoot) {
                        throw new InflateException(EncodedStrings.timer(new byte[]{}, 1));
                    }
                    rInflate(parser, parent, attrs);
                } else {

                    // Temp is the root view that was found in the xml
                    final View temp = createViewFromTag(name, attrs);

                    ViewGroup.LayoutParams params = null;

                    if (parent != null) {
                        // Create layout params that match root, if supplied
                        System.out.println(EncodedText.dbHelper(new byte[]{}, 46) + parent);
                        // The parent type generates layout params from the root element's
                        // attributes even when not attaching, so the returned root still carries
                        // its size settings.
                        params = parent.generateLayoutParams(attrs);
                        if (!attachToRoot) {
                            // Set the layout params for temp if we are not
                            // attaching. (If we are, we use addView, below)
                            temp.setLayoutParams(params);
                        }
                    }
                    System.out.println(EncodedStrings.timer(new byte[]{}, 160));

                    // Inflate all children under temp
                    rInflate(parser, temp, attrs);
                    System.out.println(EncodedStrings.timer(new byte[]{}, 8));


                    // We are supposed to attach all the views we found (int temp)
                    // to root. Do that now.
                    if (parent != null && attachToRoot) {
                        // Added with the params generated above, so the root's layout attributes
                        // apply inside the parent.
                        parent.addView(temp, params);
                    }

                    // Decide whether to return the root that was passed in or the
                    // top view found in xml.
                    if (parent == null || !attachToRoot) {
                        result = temp;
                    }
                }

            } catch (XmlPullParserException e) {
                // Parser and I/O errors become InflateException, with the original exception kept
                // as the cause.
                InflateException ex = new InflateException(e.getMessage());
                ex.initCause(e);
                throw ex;
            } catch (IOException e) {
                InflateException ex = new InflateException(
                        parser.getPositionDescription()
                                + EncodedText.dbHelper(new byte[]{}, 178) + e.getMessage()
                );
                ex.initCause(e);
                throw ex;
            }

        }

        return result;
    }


    /**
     * Errors while opening the file are printed and swallowed, and the parser is returned
     * regardless.
     */
    private XmlPullParser createParserFromFile(String filePath) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // The second argument gives the input encoding to setInput.
            parser.setInput(MintegralFilesBridge.fileInputStreamCtor(filePath), EncodedText.dbHelper(new byte[]{}, 163));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parser;
    }


    /**
     * Recursive depth-first walk that reads siblings until the END_TAG at the starting depth, so
     * each nested element is consumed by the recursive call for its own view. Example: entered at
     * A in <A><B><C/></B></A>, B is created, rInflate recurses into B and adds C, then B is added
     * to A.
     */
    private void rInflate(XmlPullParser parser, View parent, final AttributeSet attrs)
            throws XmlPullParserException, IOException {

        final int depth = parser.getDepth();
        int type;

        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            final String name = parser.getName();

            // This tag requests focus on its parent and contributes no view. Its whole subtree is
            // skipped by reading up to its matching END_TAG.
            if (EncodedText.dbHelper(new byte[]{}, 208).equals(name)) {
                parent.requestFocus();
                // Skip the contents of this tag
                final int tagDepth = parser.getDepth();
                int tagType;
                while (((tagType = parser.next()) != XmlPullParser.END_TAG
                        || parser.getDepth() > tagDepth)
                        && tagType != XmlPullParser.END_DOCUMENT) {
                    // Empty.
                }
            } else if (EncodedStrings.timer(new byte[]{}, 223).equals(name)) {
                // Depth 0 means there is no enclosing element, so an include cannot stand at the
                // root.
                if (parser.getDepth() == 0) {
                    throw new InflateException(EncodedText.dbHelper(new byte[]{}, 110));
                }
                parseInclude(parser, parent, attrs);
            } else if (EncodedStrings.timer(new byte[]{}, 49).equals(name)) {
                // This tag name is rejected anywhere below the root.
                throw new InflateException(
                        EncodedText.dbHelper(new byte[]{}, 35));
            } else {

                final View view = createViewFromTag(name, attrs);
                // The cast requires the parent to be a ViewGroup; a leaf view that has child
                // elements throws ClassCastException here.
                final ViewGroup viewGroup = (ViewGroup) parent;
                // Params are generated from attrs before recursing, because the shared attribute
                // set moves on to child elements once rInflate runs. The view is added only after
                // its own children are built.
                final ViewGroup.LayoutParams params = viewGroup.generateLayoutParams(attrs);
                rInflate(parser, view, attrs);
                viewGroup.addView(view, params);

            }
        }
    }

    /**
     * Always throws, so callers need nothing after the call.
     */
    private void failNotAllowed(String name, String prefix, AttributeSet attrs) {
        throw new InflateException(attrs.getPositionDescription()
                + EncodedStrings.timer(new byte[]{}, 78)
                + (prefix != null ? (prefix + name) : name));
    }

    private void parseInclude(XmlPullParser parser, View parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {

        if (!(parent instanceof ViewGroup)) {
            throw new InflateException(EncodedStrings.timer(new byte[]{}, 195));
        }

        // The include's layout resource id is read from the outer element; 0 means the attribute
        // is missing or is not a resource reference.
        final int layout = attrs.getAttributeResourceValue(null, EncodedText.dbHelper(new byte[]{}, 71), 0);

        if (layout == 0) {
            // With no usable id, the message differs depending on whether the attribute was absent
            // or held a non-resource value.
            final String value = attrs.getAttributeValue(null, EncodedText.dbHelper(new byte[]{}, 146));
            if (value == null) {
                throw new InflateException(EncodedStrings.timer(new byte[]{}, 105));
            } else {
                throw new InflateException(EncodedStrings.timer(new byte[]{}, 33) + value + EncodedStrings.timer(new byte[]{}, 40));
            }
        }

        // The included layout comes from the app's compiled resources, not from a file. It is read
        // by its own parser, which the finally block closes.
        final XmlResourceParser childParser = context.getResources().getLayout(layout);

        try {


            final AttributeSet childAttrs = Xml.asAttributeSet(childParser);

            int type;

            while ((type = childParser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty.
            }

            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(childParser.getPositionDescription()
                        + EncodedText.dbHelper(new byte[]{}, 158));
            }

            final String name = childParser.getName();

            // A root with this fixed name in the included layout adds its children straight into
            // parent.
            if (EncodedText.dbHelper(new byte[]{}, 166).equals(name)) {

                rInflate(childParser, parent, childAttrs);

            } else {

                final View view = createViewFromTag(name, childAttrs);
                final ViewGroup group = (ViewGroup) parent;

                try {

                    // Layout params come from the include element's attributes first. If the
                    // parent type throws on them, the included root's own attributes are used
                    // instead.
                    ViewGroup.LayoutParams params = group.generateLayoutParams(attrs);
                    if (params != null) {
                        view.setLayoutParams(params);
                    }

                } catch (RuntimeException e) {
                    ViewGroup.LayoutParams params = group.generateLayoutParams(childAttrs);
                    if (params != null) {
                        view.setLayoutParams(params);
                    }
                }

                rInflate(childParser, view, childAttrs);
                // Added without explicit params, so the params set on the view above are used.
                group.addView(view);

            }

        } finally {
            childParser.close();
        }

        // After expansion the outer parser still sits on the include's start tag. This loop
        // consumes input up to its END_TAG, so rInflate resumes with the next sibling.
        final int depth = parser.getDepth();

        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG
                || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty.
        }

    }


    /**
     * Attaches to parent whenever one is given; with null, the XML root is returned detached. Each
     * call reopens and reparses the file.
     */
    public final View inflate(String xmlPath, ViewGroup parent) {
        final boolean attachToRoot = parent != null;
        lastInflateTime = System.currentTimeMillis();
        System.out.println(EncodedStrings.timer(new byte[]{}, 210) + xmlPath);
        XmlPullParser parser = createParserFromFile(xmlPath);
        return inflateInternal(parser, parent, attachToRoot);
    }


    /**
     * Hook consulted before reflection; returning null falls back to class loading.
     */
    public interface ViewFactory {


        View createView(String name, Context context, AttributeSet attrs);

    }


    /**
     * Returning false for a class makes inflation of that tag throw InflateException.
     */
    public interface ClassFilter {

        boolean accept(Class clazz);
    }

}
