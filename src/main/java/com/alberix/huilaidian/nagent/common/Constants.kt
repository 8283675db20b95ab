package com.alberix.huilaidian.nagent.common

/**
 * 常量：配置键、签名密钥与服务地址
 */
class Constants {
    companion object {
        /** 服务地址取自系统属性 nagent.server，缺省指向本机 */
        val BASEURL: String = System.getProperty("nagent.server") ?: "http://127.0.0.1:18080"

        val PLATFORM_CODE: String = PlatFormCode.STANDARD.code

        /** 固定MD5签名密钥（signType 01） */
        val MD5_KEY = "6E3A5F0C9B7D4E21A8C3F6B2D9E07A41"

        /** 解出会话密钥的3DES密钥 */
        val KEY_B = "3C5A7E9102B4D6F8A1C3E5079B2D4F6E8A0C2E4F6A8B0D1E"

        /** SHA1withRSA签名（signType 03）的应用私钥，PKCS#8 */
        val RSA_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAOElwbxP49tvlCqfbJA6Yhi558ZwEoWeDBiJ5Tu7JomJLyp73jaYrA6BgknlETZWZILAq5ahgJcmBS4Tr9skUMi33882cAyYt/O3wk1ESKV5Lpn29jRi8/DwVg/dwRLQFO06PJHe9BploG3ryXgmToszrgcdq1brCO7cDIgSHeU9AgMBAAECgYA7j1pt75Buh1jh4aS9jsROmDdpNlKgCExY3XnH0F2EescAbR4+wSqa98W4uKFSB461TDTYN0cmNQefxdN6nGPGBlt4OInnZzYl6a6cdZfEeIsLULeXUwpYf0QEuHfaSEPX6bwixpCsM3l+P3NWU/P7uBdQ4uPJkXsSyERU7683HQJBAPSBv6L55FvUkeoz3L/CIOKiigMLEYTiaCtKzMhkw8qnEiSh5ld+7PDQjjRB5mFGsqkRJuJjlSDNDrrpgDHqkyMCQQDruwyboBgCGKB1QxnLFt7VfMgPZky4VMkzMQiw6b38nKWfXwl19AlhafKS9cWrETZhBCK4Zfn4lwmd/1LE7NwfAkEA6TiZwqr51137kJnHhmF1XLgNTLnSDB6pniHLE5qJ51NVSvvi6rJ273z/J3l0dnUpFXr2zBqQtKjj1AXF8db+YQJAJPVPlbq06Oc5iQj7K0crqqcEqr1sO943KUp/xVTwT4GzydfZoN+g9N/qgzX7RsXNE8rVMrnyRhJQFLBqJqvIGwJAfrhJfpxGzUff0Jt01bNYAb4aoq0iC1CIiOBMr6g5aO0mmH1uJ0fenwJmXfKu9Aso2JOl7kOZ6NV7YyVQ36etGQ=="

        /** 会话密钥（signType 02）的保存键 */
        val KEY_BACK = "KEY_BACK"
        val KEY_IS_LOGIN = "KEY_IS_LOGIN"

        /** 图片上传服务地址（以 / 结尾） */
        val BASE_PHOTO_URL: String = "$BASEURL/"

        /** 本地存储目录名 */
        val APP_NAME = "nagent"
        val PATH_CACHE = "cache"
        val PATH_IMAGE = "image"

        /** 上传图片压缩的目标大小（字节） */
        val IMG_MAX_SIZE = 500 * 1024
    }
}
