package ks.cm.antivirus.recommend;

public class RecommendManager {
}
