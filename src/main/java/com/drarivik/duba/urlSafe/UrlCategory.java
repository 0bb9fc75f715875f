package com.drarivik.duba.urlSafe;

/**
 * Codes are not contiguous: 6 is unused and groups start at 1, 51 and 101. Look constants up by
 * code, never by ordinal.
 */
public enum UrlCategory {
    Porn(1), //色情
    Violence(2), //暴力
    Drugs(3), //毒品
    Gambling(4), //博彩
    Diet(5), //减肥丰胸
    Medical_Male(7), //男性医疗
    Medical_Female(8), //妇女保健   
    Medical_Reproduction(9), //生殖健康
    Shellshock(10),
    
    Advertisement(51), //广告
    ShortLink(52), //短链
    Navigation(53), //导航
    Operator(54), //运营商
    DataReport(55) , //隐私
    Download(56) , //下载
    CloudDrive(57) , //网络硬盘
        
    Social(101),  //社区
    Search(102) , //搜索
    News(103) ,  //新闻
    Video(104) ,  //视频
    Wiki(105) ,  //维基百科
    Knowledge(106) ,  //知识
    Weather(107) ,  //天气
    Shopping(108) ,  //购物
    Music(109) ,  //音乐
    Mail(110) ,  //邮箱
    Novel(111) , //数字阅读
    Forum(112) ,  //论坛
    Comic(113) ,  //漫画
    Sports(114) ,  //体育
    Medical(115) ,  //医疗
    YellowPage(116) ,  //黄页
    Entertainment(117) ,  //娱乐
    Picture(118) ,  //图片
    Library(119) ,   //图书馆
    Goverment(120) ,  //政府  
    Bank(121) ,  //银行
    Others(-1);

    private final int code;

    private UrlCategory(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over every constant. An unknown code maps to Others, never to null.
     */
    public static UrlCategory fromCode(int code){
        for( UrlCategory cat : UrlCategory.values() )
            if( cat.code == code ) return cat;

        return Others;
    }
}
