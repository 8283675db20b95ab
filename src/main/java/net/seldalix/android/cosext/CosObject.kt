package net.seldalix.android.cosext

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * 请使用 [CosModelLoader] 的类型数据模型
 */
data class CosObject(
    var bucket: String = "", // 是 Bucket 名称，包含在创建存储桶时由系统分配的数字 APPID，例如 examplebucket-1250000000
    var file: String = "", // 是对象键（Object 在存储桶中的唯一标识）。例如，在对象的访问域名 `bucket.cos.region.myqcloud.com/test/objectPut.py` 中，对象键为 test/objectPut.py
) : Key {
    /**
     * The disk cache key comes from the data-class toString, so bucket and file both change it;
     * objects with equal fields share cached data.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(this.toString().toByteArray())
    }

}
