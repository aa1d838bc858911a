/*
 * Maps the public fields of a class that carry a NetField annotation onto a flat byte layout and
 * back. getBindings collects those fields once per instance by reflection, sorts them by their
 * position value and caches them. deserialize and serialize then walk that same ordered list, so a
 * field's place in the bytes comes from its position, not from its declaration order. Each field
 * is either fixed length or prefixed by a count of lengthSize bytes when dynamicLength is set.
 * Nested models and lists recurse into new instances, and getConsumedLength reports how far the
 * last successful parse read.
 */
package com.alnevex.nutil.net.bytes;

import android.util.Log;

import com.alnevex.nutil.L;
import com.alnevex.nutil.net.GciNetWorkTool;
import com.alnevex.nutil.net.bytes.annotation.NetField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络对象基类<br>
 *             1.对象内的网络字段必须为public类型<br>
 *             2.对象需要实现无参构造器，且构造器为public类型<br>
 *             3.支持以下网络类型，可通过注解定长或不定长<br>
 *             String -数据直接映射<br>
 *             long，int，short，byte -数值类型<br>
 *             byte[]<br>
 *             BaseNetModel---<br>
 *             多个对象的List，对象需要继承自BaseNetModel<br>
 *             4.支持三种字符编码(GBK、CHARCODE、RAW)<br>
 *             5.若是非构造后进行反序列化，字段需要手动置默认值(无字段则会可能为Null)<br>
 */
public class BaseNetModel {
    /**
     * Type codes matched against NetField.type() in both switches. A value with no case, such as
     * TYPE_RESERVED, falls to default: the field is skipped and no bytes are read or written for
     * it.
     */
    public static final int TYPE_NUMBER = 0x01;
    public static final int TYPE_GBK_STRING = 0x02;
    public static final int TYPE_RAW_STRING = 0x03;
    public static final int TYPE_MODEL = 0x04;
    // 直接转CharCode
    public static final int TYPE_CHAR_STRING = 0x05;
    public static final int TYPE_BYTES = 0x06;
    public static final int TYPE_MODEL_LIST = 0x07;
    public static final int TYPE_RESERVED = 0x08;

    /**
     * Filled by getBindings on first use and kept for the life of the instance. getFields on the
     * runtime class includes public fields inherited from superclasses.
     */
    private FieldBinding[] bindingCache = null;
    /** 反序列化已经消耗的字节数 */
    private int consumedLength = 0;

    /**
     * Pairs a field's layout annotation with its reflective handle so each pass reads both from
     * one object. It is a non-static inner class, so each binding also refers to the model that
     * created it.
     */
    private class FieldBinding {
        public NetField annotation;
        public Field field;

        public FieldBinding(NetField annotation, Field field) {
            this.annotation = annotation;
            this.field = field;
        }
    }

    /**
     * Reads data from offset 0 in position order, moving index past each field's prefix and body.
     * The loop stops once index reaches data.length, so a short buffer gives a partly filled
     * object instead of an error. Fields not reached keep their earlier values, which is why a
     * reused object needs its fields reset by hand.
     */
    @SuppressWarnings("unchecked")
	public void deserialize(byte[] data) throws Exception {
		try {
            FieldBinding[] binds = getBindings();
            int index = 0;
            for (FieldBinding f : binds) {
                if (data.length <= index) {
                    break;
                }
                switch (f.annotation.type()) {
                case TYPE_BYTES: {
                    byte[] temp;
                    if (f.annotation.dynamicLength()) {
                        // The count is read from the lengthSize bytes at index, then checked
                        // against what is left after the prefix. With 10 bytes, index 2,
                        // lengthSize 2 and a count of 7, only 6 bytes remain after the prefix, so
                        // checkLength throws.
                        int length = GciNetWorkTool.bytesToInt(data, index, index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        temp = new byte[checkLength(length, data, index)];
                    } else {
                        // A fixed length is not compared with the remaining bytes; if it runs past
                        // the end, System.arraycopy throws and the outer catch logs and rethrows.
                        temp = new byte[f.annotation.length()];
                    }
                    System.arraycopy(data, index, temp, 0, temp.length);
                    index += temp.length;
                    f.field.set(BaseNetModel.this, temp);
                }
                    break;
                case TYPE_CHAR_STRING: {
                    byte[] temp;
                    if (f.annotation.dynamicLength()) {
                        int length = GciNetWorkTool.bytesToInt(data, index, index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        temp = new byte[checkLength(length, data, index)];
                    } else {
                        temp = new byte[f.annotation.length()];
                    }
                    System.arraycopy(data, index, temp, 0, temp.length);
                    index += temp.length;
                    // Each byte is cast straight to a char instead of being decoded with a
                    // charset, so the string has one char per byte. serialize casts each char back
                    // to a byte, which restores the original bytes.
                    char[] cs = new char[temp.length];
                    for (int i = 0; i < cs.length; i++) {
                        cs[i] = (char) temp[i];
                    }
                    f.field.set(BaseNetModel.this, new String(cs));
                }
                    break;
                case TYPE_GBK_STRING: {
                    byte[] temp;
                    if (f.annotation.dynamicLength()) {
                        int length = GciNetWorkTool.bytesToInt(data, index, index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        temp = new byte[checkLength(length, data, index)];
                    } else if (f.annotation.length() != -1) {
                        temp = new byte[f.annotation.length()];
                    } else {
                        // With neither a dynamic nor a fixed length, the field takes every
                        // remaining byte. index then equals data.length, so the loop stops and no
                        // later field is read.
                        temp = new byte[data.length - index];
                    }
                    System.arraycopy(data, index, temp, 0, temp.length);
                    index += temp.length;
                    String val = new String(temp, "GBK");
                    f.field.set(BaseNetModel.this, val);
                }
                    break;
                case TYPE_RAW_STRING: {
                    int length;
                    if (f.annotation.dynamicLength()) {
                        length = GciNetWorkTool.bytesToInt(data, index, index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        // Called only for its range check; length already holds the value it would
                        // return.
                        checkLength(length, data, index);
                    } else {
                        length = f.annotation.length();
                    }
                    byte[] temp = new byte[length];
                    System.arraycopy(data, index, temp, 0, temp.length);
                    // The bytes are kept as a hex string; serialize turns that string back into
                    // bytes with hexToBytes.
                    String val = GciNetWorkTool.bytesToHex(temp);
                    f.field.set(BaseNetModel.this, val);
                    index += temp.length;
                }
                    break;
                case TYPE_NUMBER: {
                    if (f.annotation.dynamicLength()) {
                        throw new Exception("数值类型的数据只能是固定长度");
                    }
                    byte[] temp = new byte[f.annotation.length()];
                    System.arraycopy(data, index, temp, 0, temp.length);
                    index += temp.length;
                    // The whole fixed width is read as a long, then narrowed to the field's type.
                    // Narrowing keeps only the low bits: a 4-byte value 0x00012345 stored in a
                    // short field becomes 0x2345. A field of any other type is given the boxed
                    // long.
                    long val = GciNetWorkTool.bytesToLong(temp, 0, temp.length);

                    if (f.field.getType().equals(byte.class)) {
                        f.field.set(BaseNetModel.this, (byte) val);
                    } else if (f.field.getType().equals(int.class)) {
                        f.field.set(BaseNetModel.this, (int) val);
                    } else if (f.field.getType().equals(short.class)) {
                        f.field.set(BaseNetModel.this, (short) val);
                    }
                    else {
                        f.field.set(BaseNetModel.this, val);
                    }
                }
                    break;
                case TYPE_MODEL:
                    // Errors in this case are logged and not rethrown, so parsing goes on with the
                    // next field. index may already have moved past the prefix or the body, and
                    // the field keeps its previous value.
                    try {
                        byte[] temp;
                        if (f.annotation.dynamicLength()) {
                            int length = GciNetWorkTool.bytesToInt(data, index, index + f.annotation.lengthSize());
                            index += f.annotation.lengthSize();
                            temp = new byte[checkLength(length, data, index)];
                        } else {
                            temp = new byte[f.annotation.length()];
                        }

                        System.arraycopy(data, index, temp, 0, temp.length);
                        index += temp.length;
                        // The nested object is created from the field's declared type with its
                        // no-arg constructor, so that type must be a concrete BaseNetModel
                        // subclass with a public no-arg constructor.
                        BaseNetModel val = (BaseNetModel) f.field.getType().newInstance();
                        if (val != null) {
                            val.deserialize(temp);
                            f.field.set(BaseNetModel.this, val);
                        }
                    } catch (Exception e) {
                        L.e("解析对象出错->" + e.getMessage());
                    }

                    break;
                case TYPE_MODEL_LIST: {
                    List<BaseNetModel> list = new ArrayList<BaseNetModel>();
                    // The item class comes from the field's generic declaration; for a List<Item>
                    // field this is Item. The later cast to Class requires that argument to be a
                    // plain class.
                    ParameterizedType pt = (ParameterizedType) f.field.getGenericType();
                    Type type = pt.getActualTypeArguments()[0];

                    // Here length counts items, not bytes.
                    int length;
                    if (f.annotation.dynamicLength()) {
                        length = GciNetWorkTool.bytesToInt(data, index, index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                    } else {
                        length = f.annotation.length();
                    }

                    // For fixed-size items the total size is checked before any item is read.
                    // Three items of 8 bytes need 24 bytes after the prefix. The long casts keep
                    // the product from overflowing int.
                    if (f.annotation.itemLength() > 0
                            && (long) length * f.annotation.itemLength() > (long) (data.length - index)) {
                        throw new Exception("数据长度超出范围");
                    }

                    byte[] temp = null;
                    // Fixed-size items reuse one buffer. Each item copies out the values it keeps,
                    // so the reuse does not leak between items. Variable-size items get a fresh one.
                    if (f.annotation.itemLength() != -1) {
                        temp = new byte[f.annotation.itemLength()];
                    }

                    for (int i = 0; i < length; i++) {
                        // Variable-size items stop early when the data runs out, so the list can
                        // hold fewer items than the count. Fixed-size items have no such stop; a
                        // short buffer makes arraycopy throw.
                        if (f.annotation.itemLength() == -1 && data.length <= index) {
                            break;
                        }
                        BaseNetModel val = (BaseNetModel) ((Class<?>) type).newInstance();
                        if (f.annotation.itemLength() != -1) {
                            System.arraycopy(data, index, temp, 0, temp.length);
                            val.deserialize(temp);
                            index += temp.length;
                        } else {
                            // Each variable-size item is handed all remaining bytes, and index
                            // advances only by what that item reports it consumed. If 20 bytes
                            // remain and the item reads 6, the next item starts 6 bytes further
                            // on.
                            temp = new byte[data.length - index];
                            System.arraycopy(data, index, temp, 0, data.length - index);
                            val.deserialize(temp);
                            index += val.getConsumedLength();
                        }
                        list.add(val);
                    }

                    f.field.set(BaseNetModel.this, list);
                }
                    break;
                default:
                    ;
                }
            }
            // This runs only when parsing finishes without an exception; a failure reaches the
            // caller, and a list item's failure ends the whole list.
            consumedLength = index;
        } catch (Exception e) {
            // The exception is printed and logged, then rethrown unchanged to the caller.
            e.printStackTrace();
            Log.e("反序列化", "错误->" + e.getMessage());
            throw e;
        }

	}

    /** 将对象打包成字节数组 */
    public byte[] serialize() throws Exception {
        // Fields are written into a zero-filled scratch buffer of 5048 bytes, and the used part is
        // copied out at the end. The encoded result must fit in that buffer, or System.arraycopy
        // throws.
        byte[] data = new byte[5048];
        int index = 0;
        for (FieldBinding f : getBindings()) {
            switch (f.annotation.type()) {
                case TYPE_NUMBER:
                    if (f.annotation.dynamicLength()) {
                        throw new Exception("数值类型的数据只能是固定长度");
                    }
                    // The value is read through toString and Long.parseLong, so byte, short, int
                    // and long fields all encode the same way into exactly length bytes.
                    GciNetWorkTool.longToBytes(data, Long.parseLong(f.field.get(BaseNetModel.this).toString()), index,
                            index + f.annotation.length());
                    index += f.annotation.length();
                    break;
                case TYPE_GBK_STRING: {
                    String val = (String) f.field.get(BaseNetModel.this);
                    byte[] encoded = val.getBytes("GBK");
                    if (f.annotation.dynamicLength()) {
                        GciNetWorkTool.longToBytes(data, encoded.length, index, index
                                + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        System.arraycopy(encoded, 0, data, index, encoded.length);
                        index += encoded.length;
                    } else {
                        if(f.annotation.length() != -1){
                            int offset = 0;
                            int padding = 0;
                            int length = 0;
                            // A longer string keeps its last length bytes. A shorter one is
                            // right-aligned behind zero bytes: with length 4, "AB" becomes 00 00
                            // 41 42 and "ABCDEF" becomes 43 44 45 46. deserialize reads the zero
                            // bytes back as part of the string.
                            if(encoded.length > f.annotation.length()){
                                offset = encoded.length - f.annotation.length();
                                length = f.annotation.length();
                            }else{
                                padding = f.annotation.length() - encoded.length;
                                length = encoded.length;
                            }
                            System.arraycopy(encoded, offset, data, index + padding, length);
                            index += f.annotation.length();
                        }else{
                            // Written with no prefix or padding, to match deserialize, which reads
                            // such a field to the end of the data.
                            System.arraycopy(encoded, 0, data, index, encoded.length);
                            index += encoded.length;
                        }
                    }
                }
                    break;
                case TYPE_RAW_STRING: {
                    String val = (String) f.field.get(BaseNetModel.this);
                    byte[] temp = GciNetWorkTool.hexToBytes(val);
                    if (f.annotation.dynamicLength()) {
                        GciNetWorkTool.longToBytes(data, temp.length, index, index
                                + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        System.arraycopy(temp, 0, data, index, temp.length);
                        index += temp.length;
                    } else if (f.annotation.length() != -1) {

                        // A longer value keeps its last length bytes. A shorter one is
                        // left-aligned and followed by zeros: with length 4, "0A0B" becomes 0A 0B
                        // 00 00. This differs from the right alignment used for GBK strings. With
                        // length -1 and no dynamic length, nothing is written for this field.
                        int dataLength = 0;
                        int offset = 0;
                        if (temp.length > f.annotation.length()) {
                            offset = temp.length - f.annotation.length();
                            dataLength = f.annotation.length();
                        } else {
                            dataLength = temp.length;
                        }

                        System.arraycopy(temp, offset, data, index, dataLength);
                        index += f.annotation.length();
                    }
                }
                    break;
                case TYPE_CHAR_STRING: {
                    String val = (String) f.field.get(BaseNetModel.this);
                    char[] chars = val.toCharArray();
                    byte[] charBytes = new byte[chars.length];
                    for (int i = 0; i < chars.length; i++) {
                        // The cast keeps only the low 8 bits of each char.
                        charBytes[i] = (byte) chars[i];
                    }

                    if (f.annotation.dynamicLength()) {
                        GciNetWorkTool.longToBytes(data, charBytes.length, index, index
                                + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        System.arraycopy(charBytes, 0, data, index, charBytes.length);
                        index += charBytes.length;
                    } else if (f.annotation.length() != -1) {

                        // Truncation and padding work as for raw strings: a longer value keeps its
                        // tail, and a shorter one is left-aligned with trailing zeros.
                        int dataLength = 0;
                        int offset = 0;
                        if (charBytes.length > f.annotation.length()) {
                            offset = charBytes.length - f.annotation.length();
                            dataLength = f.annotation.length();
                        } else {
                            dataLength = charBytes.length;
                        }

                        System.arraycopy(charBytes, offset, data, index, dataLength);
                        index += f.annotation.length();
                    }
                }
                    break;
                case TYPE_MODEL: {
                    BaseNetModel val = (BaseNetModel) f.field.get(BaseNetModel.this);
                    byte[] temp = val.serialize();
                    // A fixed-length nested model is written at its natural size, with no padding
                    // or trimming to length. Its output size must equal length for deserialize to
                    // read the following fields from the right offset.
                    if (f.annotation.dynamicLength()) {
                        GciNetWorkTool.longToBytes(data, temp.length, index,
                                index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                    }

                    System.arraycopy(temp, 0, data, index, temp.length);
                    index += temp.length;

                }
                    break;
                case TYPE_BYTES: {
                    byte[] val = (byte[]) f.field.get(BaseNetModel.this);
                    if (f.annotation.dynamicLength()) {
                        GciNetWorkTool.longToBytes(data, val.length, index, index
                                + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                        System.arraycopy(val, 0, data, index, val.length);
                        index += val.length;
                    } else if (f.annotation.length() != -1) {

                        // Same tail-truncation and zero-fill rules as the other fixed-length byte
                        // fields. A field with length -1 and no dynamic length writes nothing.
                        int dataLength = 0;
                        int offset = 0;
                        if (val.length > f.annotation.length()) {
                            offset = val.length - f.annotation.length();
                            dataLength = f.annotation.length();
                        } else {
                            dataLength = val.length;
                        }

                        System.arraycopy(val, offset, data, index, dataLength);
                        index += f.annotation.length();
                    }
                }
                    break;
                case TYPE_MODEL_LIST: {
                    List<?> list = (List<?>) f.field.get(BaseNetModel.this);
                    // The prefix holds the item count, which deserialize reads back as the number
                    // of items. In the fixed case no count is written, and deserialize takes the
                    // count from the annotation's length.
                    if (f.annotation.dynamicLength()) {
                        GciNetWorkTool.longToBytes(data, list.size(), index,
                                index + f.annotation.lengthSize());
                        index += f.annotation.lengthSize();
                    }
                    for (Object item : list) {
                        byte[] temp = ((BaseNetModel) item).serialize();
                        // With a fixed itemLength, each item is cut or zero-padded at its end to
                        // exactly that size. Otherwise each item writes its natural size, and
                        // deserialize finds the boundaries through getConsumedLength.
                        int itemLength = f.annotation.itemLength() != -1 ? f.annotation.itemLength() : temp.length;
                        System.arraycopy(temp, 0, data, index, Math.min(temp.length, itemLength));
                        index += itemLength;
                    }
                }
                    break;
                default:
                    ;
            }
        }

        // Copies only the bytes actually written, so the result length equals the encoded size.
        byte[] result = new byte[index];
        System.arraycopy(data, 0, result, 0, index);
        return result;
    }

    /** 获取反序列化消耗的字节数 */
    public int getConsumedLength() {
        return consumedLength;
    }

    /**
     * Rejects negative counts and counts larger than the bytes left from index onward; otherwise
     * returns the count unchanged.
     */
    private static int checkLength(int length, byte[] data, int index) throws Exception {
        if (length < 0 || length > data.length - index) {
            throw new Exception("数据长度超出范围");
        }
        return length;
    }

    private FieldBinding[] getBindings() {
        if (bindingCache == null) {
            List<FieldBinding> binds = new ArrayList<BaseNetModel.FieldBinding>();
            // getFields returns only public fields, which is why network fields must be public.
            Field[] fields = getClass().getFields();
            for (Field field : fields) {
                NetField annotation = field.getAnnotation(NetField.class);
                if (annotation != null) {
                    binds.add(new FieldBinding(annotation, field));
                }
            }

            bindingCache = new FieldBinding[binds.size()];
            bindingCache = binds.toArray(bindingCache);

            // 根据字段索引排序字段
            for (int i = 0; i < bindingCache.length; i++) {
                for (int j = i + 1; j < bindingCache.length; j++) {
                    if (bindingCache[i].annotation.position() > bindingCache[j].annotation.position()) {
                        FieldBinding temp = bindingCache[j];
                        bindingCache[j] = bindingCache[i];
                        bindingCache[i] = temp;
                    }
                }
            }
        }

        return bindingCache;
    }

    private byte[] appendToBuffer(byte[] data, byte[] target, int offset, int length) {
        if ((target.length - (offset + 1)) < length) {
            byte[] temp = new byte[target.length + 1024];
            System.arraycopy(target, 0, temp, 0, data.length);
            target = temp;
        }

        System.arraycopy(data, 0, target, offset, length);
        return target;
    }
}
