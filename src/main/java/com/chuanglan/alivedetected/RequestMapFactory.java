/*
 * Builds the maps used for request parameters and headers: a presized HashMap helper, and the
 * encrypted header set shared by the OCR requests.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.utils.DataProcessUtils;

import java.util.HashMap;

import strings.StringFormatter;

/**
 * 公共请求参数
 */
public class RequestMapFactory {


    /**
     * 获取请求头map
     */
    public static HashMap buildHeaders(String uuid) {
        // 加密uuid
        byte[] uuidByte = uuid.getBytes();
        // loadPublicKey turns this key into the key that encrypts the uuid. The encrypted text,
        // prefixed with "0", becomes the Data-Key header.
        String pubKey =
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuQue3tJHQi+wm0vDThx/YUgSE+IVlJ7K2aHtmzbflmZDP1ruVZlRxBvxzT2aw0savKRNOCc/brHqv2xEoMRRM39NFLuDvtshM0gA8pCfUypukml1dye6sDrUbMprndaAEgsPaSBQOOkzpHvLq3wsTr3jyDUUYn9oyokXmuCUT5wIDAQAB";
        String tempStr = DataProcessUtils.encryptData(uuidByte, DataProcessUtils.loadPublicKey(pubKey));

        HashMap<String, Object> headMap = newSizedMap(3);
        headMap.put("Content-Type", "application/json");
        headMap.put("Content-Encoding", "gzip");
        headMap.put("Data-Key", "0" + tempStr);
        return headMap;
    }


    /**
     * 按预期元素数量创建HashMap
     */
    public static HashMap newSizedMap(int expectedSize) {
        int capacity;

        if (expectedSize < 3) {
            if (expectedSize < 0)
                throw new IllegalArgumentException(StringFormatter.format(
                        expectedSize, "expectedSize cannot be negative but was: "));
            // Below 3 the capacity is expectedSize + 1, so 0 gives 1 and 2 gives 3.
            capacity = expectedSize + 1;
        } else {
            if (expectedSize < 1073741824) { // 2^30
                // This sizes the map for HashMap's 0.75 load factor. 6 gives 6 / 0.75 + 1 = 9, and
                // 7 gives 10 after truncation, so the map fills without resizing.
                capacity = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                // At 2^30 or more the maximum int is passed, and HashMap caps it at its own
                // maximum capacity.
                capacity = Integer.MAX_VALUE;
            }
        }
        return new HashMap(capacity);
    }

}
