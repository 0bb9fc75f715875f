package ks.cm.antivirus.recommend;

public class RecommendItem {
}
